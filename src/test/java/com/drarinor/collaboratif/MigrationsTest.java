/*
 * Checks the plug-in's Flyway migrations on the test database. One test rebuilds the whole schema
 * from an empty database; the other runs the user clean-up migration by hand over seeded rows.
 * Every test starts from Hote.demarrer.
 */
package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarinor.host.HostStart;
import com.ixtevo.collaboratif.migration.V1_8_0_0__nettoyage_utilisateur;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DataSourceUtils;

class MigrationsTest {

    @BeforeEach
    void demarrer() {
        Hote.demarrer();
    }

    @Test
    void lesMigrationsCreentLeSchemaSurUneBaseVide() {
        // Drops every table so preparerBase must create them all again. Exactly three successful
        // history rows for the three versions show that each migration ran once.
        Hote.viderBase();
        HostStart.preparerBase();
        final List<String> tables = Hote.jdbc().queryForList("SHOW TABLES", String.class);
        for (String table : new String[] {"ESPACECOLLABORATIF", "USER_ROLES_COLLABORATIF", "DOSSIERGW", "NEWSGW", "AGENDAGW", "FORUMGW", "DOCUMENTGW"}) {
            assertTrue(tables.contains(table), table);
        }
        assertEquals(3, (int) Hote.jdbc().queryForObject(
            "SELECT COUNT(*) FROM flyway_schema_history WHERE success = 1 AND version IN ('1.6.0.0', '1.7.0.1', '1.8.0.0')", Integer.class));
    }

    @Test
    void leNettoyageRetireLesRolesEtDemandesDesUtilisateursDisparus() throws Exception {
        Hote.utilisateur("alice", "alice@test.fr");
        // 'fantome' has no UTILISATEUR row, unlike alice, so the migration must drop fantome's
        // role and pending request and keep alice's.
        Hote.jdbc().update("INSERT INTO USER_ROLES_COLLABORATIF (CODE_USER, CODE_ROLE, ID_COLLABORATIF) VALUES ('alice', 'MEMBRE', 1), ('fantome', 'MEMBRE', 1)");
        Hote.jdbc().update("INSERT INTO ESPACECOLLABORATIF (CODE, INSCRIPTIONS_EN_COURS) VALUES ('E1', '{alice/20260101}{fantome/20260102}'), ('E2', '{alice/20260103}')");
        final DataSource dataSource = Hote.jdbc().getDataSource();
        // The connection is taken through DataSourceUtils and released in finally, so it goes back
        // even when migrate throws.
        final Connection connexion = DataSourceUtils.getConnection(dataSource);
        try {
            new V1_8_0_0__nettoyage_utilisateur().migrate(connexion);
        } finally {
            DataSourceUtils.releaseConnection(connexion, dataSource);
        }
        assertEquals(Arrays.asList("alice"), Hote.jdbc().queryForList("SELECT CODE_USER FROM USER_ROLES_COLLABORATIF", String.class));
        // The fantome entry is removed from E1's braces list and E2 is left as it was.
        assertEquals(Arrays.asList("{alice/20260101}", "{alice/20260103}"),
            Hote.jdbc().queryForList("SELECT INSCRIPTIONS_EN_COURS FROM ESPACECOLLABORATIF ORDER BY CODE", String.class));
    }
}
