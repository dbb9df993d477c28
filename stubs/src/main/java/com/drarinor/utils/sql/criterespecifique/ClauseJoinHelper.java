package com.drarinor.utils.sql.criterespecifique;

import java.util.Locale;

import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.sql.clause.ClauseJoin;

/** Stand-in for the host: factory of JOIN clauses. */
public final class ClauseJoinHelper {

    private ClauseJoinHelper() {
    }

    /** Joins the record table (alias T1) with its metatag row (alias META). */
    public static ClauseJoin creerJointureMetaTag(FicheUniv fiche) {
        String nom = ReferentielObjets.getNomObjet(fiche);
        String table = nom.toUpperCase(Locale.ROOT);
        String code = ReferentielObjets.getCodeObjet(nom);
        return new ClauseJoin("JOIN METATAG META ON META.META_ID_FICHE = T1.ID_" + table
            + " AND META.META_CODE_OBJET = " + ConditionHelper.quoter(code));
    }
}
