package com.drarinor.utils.sql;

import java.util.ArrayList;
import java.util.List;

import com.drarinor.utils.sql.clause.ClauseJoin;
import com.drarinor.utils.sql.clause.ClauseLimit;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;

/**
 * Stand-in for the host: tail of a query (JOIN, WHERE, ORDER BY, LIMIT), appended by callers to
 * "SELECT T1.* FROM &lt;table&gt; T1 ".
 */
public class RequeteSQL {

    private final List<ClauseJoin> jointures = new ArrayList<>();

    private ClauseWhere where;

    private ClauseOrderBy orderBy;

    private ClauseLimit limit;

    public RequeteSQL join(ClauseJoin jointure) {
        jointures.add(jointure);
        return this;
    }

    public RequeteSQL where(ClauseWhere where) {
        this.where = where;
        return this;
    }

    public RequeteSQL orderBy(ClauseOrderBy orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public RequeteSQL limit(ClauseLimit limit) {
        this.limit = limit;
        return this;
    }

    public String formaterRequete() {
        List<String> parties = new ArrayList<>();
        for (ClauseJoin jointure : jointures) {
            ajouter(parties, jointure == null ? null : jointure.formaterSQL());
        }
        ajouter(parties, where == null ? null : where.formaterSQL());
        ajouter(parties, orderBy == null ? null : orderBy.formaterSQL());
        ajouter(parties, limit == null ? null : limit.formaterSQL());
        return String.join(" ", parties);
    }

    private static void ajouter(List<String> parties, String texte) {
        if (texte != null && !texte.isEmpty()) {
            parties.add(texte);
        }
    }
}
