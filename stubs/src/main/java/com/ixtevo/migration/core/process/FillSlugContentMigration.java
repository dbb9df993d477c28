package com.ixtevo.migration.core.process;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Normalizer;
import java.util.Collections;
import java.util.Locale;

/**
 * Stand-in for the host: base of the migrations that fill the URL slug (METATAG.META_SLUG) of
 * records.
 */
public abstract class FillSlugContentMigration {

    /**
     * Gives a slug, made from the record title, to each metatag of the given type codes that has
     * none yet.
     */
    protected void defineContentsSlug(Connection connection, String[] codesObjet) {
        if (codesObjet == null || codesObjet.length == 0) {
            return;
        }
        final String marques = String.join(", ", Collections.nCopies(codesObjet.length, "?"));
        final String select = "SELECT ID_METATAG, META_LIBELLE_FICHE FROM METATAG WHERE META_CODE_OBJET IN (" + marques
            + ") AND (META_SLUG IS NULL OR META_SLUG = '')";
        try (PreparedStatement lecture = connection.prepareStatement(select);
             PreparedStatement ecriture = connection.prepareStatement("UPDATE METATAG SET META_SLUG = ? WHERE ID_METATAG = ?")) {
            for (int i = 0; i < codesObjet.length; i++) {
                lecture.setString(i + 1, codesObjet[i]);
            }
            boolean aEcrire = false;
            try (ResultSet rs = lecture.executeQuery()) {
                while (rs.next()) {
                    final String slug = slug(rs.getString("META_LIBELLE_FICHE"));
                    if (!slug.isEmpty()) {
                        ecriture.setString(1, slug);
                        ecriture.setLong(2, rs.getLong("ID_METATAG"));
                        ecriture.addBatch();
                        aEcrire = true;
                    }
                }
            }
            if (aEcrire) {
                ecriture.executeBatch();
            }
        } catch (SQLException e) {
            throw new RuntimeException("Cannot fill the slugs of the records " + String.join(", ", codesObjet), e);
        }
    }

    /** Lower case, accents removed, each run of other characters than [a-z0-9] as "-", no "-" at the ends. */
    static String slug(String libelle) {
        if (libelle == null) {
            return "";
        }
        final String sansAccents = Normalizer.normalize(libelle.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return sansAccents.replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
    }
}
