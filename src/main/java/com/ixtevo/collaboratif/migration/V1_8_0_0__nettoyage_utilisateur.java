/*
 * Flyway Java migration that removes traces of deleted users from collaborative spaces. It first
 * deletes role rows whose user code matches no user. It then rewrites each space's pending
 * subscription list, keeping only entries whose user still exists. migrate stores the connection
 * in a field before calling the two steps, because every helper reads that field, and the fixed
 * checksum is what Flyway records.
 */
package com.ixtevo.collaboratif.migration;

import com.drarinor.utils.Chaine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.flywaydb.core.api.migration.MigrationChecksumProvider;
import org.flywaydb.core.api.migration.jdbc.JdbcMigration;

public class V1_8_0_0__nettoyage_utilisateur implements JdbcMigration, MigrationChecksumProvider {

    /**
     * Set by migrate; the helpers fail if called before it.
     */
    private Connection connection;

    @Override
    public Integer getChecksum() {
        return 1575897109;
    }

    @Override
    public void migrate(final Connection connection) throws SQLException {
        this.connection = connection;
        cleanDeletedUser();
        cleanSubscriptionRequests();
    }

    private void cleanDeletedUser() throws SQLException {
        // The left join leaves ID_UTILISATEUR NULL for role rows with no matching user, and only
        // those rows are deleted. This needs a database that accepts the DELETE alias FROM ...
        // JOIN form.
        final String query = new StringBuilder()
            .append("DELETE URC ")
            .append("FROM USER_ROLES_COLLABORATIF URC ")
            .append("LEFT OUTER JOIN UTILISATEUR U ON U.CODE=URC.CODE_USER ")
            .append("WHERE U.ID_UTILISATEUR IS NULL")
            .toString();
        try (final Statement statement = connection.createStatement()) {
            statement.executeUpdate(query);
        }
    }

    private void cleanSubscriptionRequests() throws SQLException {
        // Only spaces with a non-empty list are read; the update statement shares the connection
        // while this result set is still open.
        try (final Statement select = connection.createStatement();
             final ResultSet rs = select.executeQuery(
                 "SELECT ID_ESPACECOLLABORATIF, INSCRIPTIONS_EN_COURS FROM ESPACECOLLABORATIF WHERE INSCRIPTIONS_EN_COURS != ''")
        ) {
            try (final PreparedStatement updateStatement = connection.prepareStatement(
                "UPDATE ESPACECOLLABORATIF SET INSCRIPTIONS_EN_COURS = ? WHERE ID_ESPACECOLLABORATIF = ?")) {
                while (rs.next()) {
                    Long idSpace = rs.getLong(1);
                    String subscriptionsAsString = rs.getString(2);
                    // Chaine.getVecteurAccolades splits the stored string into one entry per
                    // subscription.
                    Vector<String> subscriptions = Chaine.getVecteurAccolades(subscriptionsAsString);
                    boolean needUpdate = false;
                    Vector<String> validSubscriptions = new Vector<>();
                    for (String subscription : subscriptions) {
                        // The user code is the first slash-separated field, so "abc/x" gives
                        // "abc". An entry with no slash is used whole.
                        String[] fields = subscription.split("/");
                        String userCode = fields[0];
                        // Runs one lookup query per entry.
                        if (isUserExists(userCode)) {
                            validSubscriptions.add(subscription);
                        } else {
                            needUpdate = true;
                        }
                    }

                    // Only spaces that lost an entry are queued; if every entry was dropped, the
                    // list written back is built from an empty vector.
                    if (needUpdate) {
                        prepareSubscriptionsUpdate(updateStatement, idSpace, Chaine.convertirAccolades(validSubscriptions));
                    }
                }
                // Every queued update runs once here, after reading is done; with nothing queued,
                // no row changes.
                updateStatement.executeBatch();
            }
        }
    }

    private boolean isUserExists(String userCode) throws SQLException {
        final String query = "SELECT ID_UTILISATEUR FROM UTILISATEUR WHERE CODE = ?";
        try (final PreparedStatement select = connection.prepareStatement(query)) {
            select.setString(1, userCode);
            try (final ResultSet rs = select.executeQuery()) {
                // The user exists when at least one row matches the code.
                return rs.next();
            }
        }
    }

    /**
     * The parameter order follows the UPDATE placeholders: list first, space id second.
     */
    private void prepareSubscriptionsUpdate(final PreparedStatement query, Long id, String subscriptions) throws SQLException {
        query.setString(1, subscriptions);
        query.setLong(2, id);
        query.addBatch();
    }
}
