package com.drarinor.utils.sql.criterespecifique;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.utils.ContexteDao;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.sql.condition.Condition;
import com.drarinor.utils.sql.operande.TypeOperande;
import com.ixtevo.service.impl.ServiceManager;

/**
 * Stand-in for the host: factory of WHERE conditions rendered as MariaDB text, with every value
 * written as an escaped string literal.
 */
public final class ConditionHelper {

    /** Value meaning SQL NULL. */
    private static final String NULL = "NULL";

    /** Diffusion mode of a record restricted to a collaborative space. */
    private static final String MODE_ESPACE = "4";

    private ConditionHelper() {
    }

    public static Condition egal(String colonne, Object valeur, TypeOperande type) {
        return comparer(colonne, "=", valeur, type);
    }

    public static Condition notEgal(String colonne, Object valeur, TypeOperande type) {
        return comparer(colonne, "<>", valeur, type);
    }

    public static Condition greaterEquals(String colonne, Object valeur, TypeOperande type) {
        return comparer(colonne, ">=", valeur, type);
    }

    public static Condition lessEquals(String colonne, Object valeur, TypeOperande type) {
        return comparer(colonne, "<=", valeur, type);
    }

    public static Condition egalVarchar(String colonne, String valeur) {
        return texte(colonne + " = " + quoter(valeur));
    }

    /** @return "col IN ('a', 'b')", or "1 = 0" (always false) for an empty collection. */
    public static Condition in(String colonne, Collection<String> valeurs) {
        if (valeurs == null || valeurs.isEmpty()) {
            return texte("1 = 0");
        }
        List<String> litteraux = new ArrayList<>();
        for (String valeur : valeurs) {
            litteraux.add(quoter(valeur));
        }
        return texte(colonne + " IN (" + String.join(", ", litteraux) + ")");
    }

    /** Every whitespace-separated word must appear in the column; blank words: no condition. */
    public static Condition rechercheMots(String colonne, String mots) {
        if (mots == null || mots.trim().isEmpty()) {
            return texte("");
        }
        List<String> likes = new ArrayList<>();
        for (String mot : mots.trim().split("\\s+")) {
            likes.add(colonne + " LIKE " + quoter("%" + echapperLike(mot) + "%"));
        }
        return texte("(" + String.join(" AND ", likes) + ")");
    }

    /**
     * A record restricted to a collaborative space (diffusion mode "4") is kept only when the
     * current user may enter that space.
     */
    public static Condition getConditionDSI(ContexteDao ctx, FicheUniv fiche) {
        String condition = "(T1.DIFFUSION_MODE_RESTRICTION IS NULL OR T1.DIFFUSION_MODE_RESTRICTION <> "
            + quoter(MODE_ESPACE);
        Collection<String> espaces = getEspacesAutorises();
        if (!espaces.isEmpty()) {
            condition += " OR " + in("T1.DIFFUSION_PUBLIC_VISE_RESTRICTION", espaces).formaterSQL();
        }
        return texte(condition + ")");
    }

    /** Back-office condition: none. */
    public static Condition getConditionBO(ContexteDao ctx, FicheUniv fiche) {
        return texte("");
    }

    /** Quotes a string literal, escaping backslash and single quote. */
    static String quoter(String valeur) {
        String texte = valeur == null ? "" : valeur;
        return "'" + texte.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /** Spaces the collaborative spaces' own rule lets the current user into (members and visitors); none without authorisations. */
    public static Set<String> getEspacesAutorises() {
        Set<String> espaces = new TreeSet<>();
        ContexteUniv ctx = ContexteUtil.getContexteUniv();
        if (ctx.getAutorisation() != null) {
            ServiceEspaceCollaboratif service = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
            for (EspaceCollaboratifBean espace : service.getAllSpaces()) {
                if (service.isUserAllowedToAccess(ctx, espace)) {
                    espaces.add(espace.getCode());
                }
            }
        }
        return espaces;
    }

    private static Condition comparer(String colonne, String operateur, Object valeur, TypeOperande type) {
        boolean date = type == TypeOperande.DATE;
        String membre = date ? "DATE(" + colonne + ")" : colonne;
        if (valeur == null || NULL.equals(valeur)) {
            if ("=".equals(operateur)) {
                return texte(colonne + " IS NULL");
            }
            if ("<>".equals(operateur)) {
                return texte(colonne + " IS NOT NULL");
            }
            return texte(membre + " " + operateur + " NULL");
        }
        String litteral;
        if (valeur instanceof Date) {
            String format = date ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
            litteral = new SimpleDateFormat(format).format((Date) valeur);
        } else {
            litteral = String.valueOf(valeur);
        }
        return texte(membre + " " + operateur + " " + quoter(litteral));
    }

    /** Escapes the LIKE wildcards (and the LIKE escape character) of a word. */
    private static String echapperLike(String mot) {
        return mot.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    private static Condition texte(String sql) {
        return () -> sql;
    }
}
