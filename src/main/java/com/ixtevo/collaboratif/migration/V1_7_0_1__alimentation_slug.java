/*
 * Flyway Java migration that fills content slugs for four object codes through the inherited
 * defineContentsSlug, reporting a fixed checksum to Flyway.
 */
package com.ixtevo.collaboratif.migration;

import com.ixtevo.migration.core.process.FillSlugContentMigration;

import java.sql.Connection;

import org.flywaydb.core.api.migration.MigrationChecksumProvider;
import org.flywaydb.core.api.migration.jdbc.JdbcMigration;

public class V1_7_0_1__alimentation_slug extends FillSlugContentMigration implements JdbcMigration, MigrationChecksumProvider {

    @Override
    public Integer getChecksum() {
        return 1539600743;
    }

    @Override
    public void migrate(Connection connection) {
        String[] codesObjet = { "0100", "0101", "0102", "0105" };
        defineContentsSlug(connection, codesObjet);
    }
}
