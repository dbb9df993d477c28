package com.drarinor.utils.sql.clause;

/** Stand-in for the host: LIMIT clause; 0 rows means no limit. */
public class ClauseLimit {

    private final int offset;

    private int nbLignes;

    public ClauseLimit(int nbLignes) {
        this(0, nbLignes);
    }

    public ClauseLimit(int offset, int nbLignes) {
        this.offset = offset;
        this.nbLignes = nbLignes;
    }

    public void setNbLignes(int nbLignes) {
        this.nbLignes = nbLignes;
    }

    /** @return "LIMIT n", "LIMIT offset, n", or "" when there is no limit. */
    public String formaterSQL() {
        if (nbLignes <= 0) {
            return "";
        }
        if (offset > 0) {
            return "LIMIT " + offset + ", " + nbLignes;
        }
        return "LIMIT " + nbLignes;
    }
}
