package com.jsbsoft.jtf.datasource.dao.impl.mysql;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.core.ResolvableType;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Stand-in for the host: Spring JDBC DAO of one table. Columns map to bean properties by name
 * (CODE_PARENT to codeParent) and the id column ID_&lt;TABLE&gt; maps to the id.
 */
public abstract class AbstractLegacyDAO<B extends AbstractPersistenceBean> {

    protected String tableName;

    protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    protected RowMapper<B> rowMapper;

    private List<String> columns;

    @SuppressWarnings("unchecked")
    public AbstractLegacyDAO() {
        final Class<B> beanClass = (Class<B>) ResolvableType.forClass(getClass()).as(AbstractLegacyDAO.class).resolveGeneric(0);
        rowMapper = new BeanPropertyRowMapper<B>(beanClass) {
            @Override
            protected String lowerCaseName(String name) {
                final String lower = super.lowerCaseName(name);
                return tableName != null && lower.equals(("ID_" + tableName).toLowerCase()) ? "id" : lower;
            }
        };
    }

    public void setDataSource(DataSource dataSource) {
        namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
    }

    private String idColumn() {
        return "ID_" + tableName;
    }

    /** Columns of the table, id left out, that the bean can read. */
    private List<String> getColumns(B bean) {
        if (columns == null) {
            final List<String> found = new ArrayList<>();
            final BeanWrapperImpl wrapper = new BeanWrapperImpl(bean);
            namedParameterJdbcTemplate.getJdbcTemplate().query("SELECT * FROM " + tableName + " WHERE 1 = 0", rs -> {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    final String column = rs.getMetaData().getColumnLabel(i);
                    if (!column.equalsIgnoreCase(idColumn()) && wrapper.isReadableProperty(JdbcUtils.convertUnderscoreNameToPropertyName(column))) {
                        found.add(column);
                    }
                }
                return null;
            });
            columns = found;
        }
        return columns;
    }

    public B add(B bean) {
        final List<String> names = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        for (String column : getColumns(bean)) {
            names.add(column);
            values.add(":" + JdbcUtils.convertUnderscoreNameToPropertyName(column));
        }
        final GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        namedParameterJdbcTemplate.update("INSERT INTO " + tableName + " (" + String.join(", ", names) + ") VALUES (" + String.join(", ", values) + ")",
            new BeanPropertySqlParameterSource(bean), keyHolder, new String[] {idColumn()});
        bean.setId(keyHolder.getKey().longValue());
        return bean;
    }

    public B update(B bean) {
        final List<String> sets = new ArrayList<>();
        for (String column : getColumns(bean)) {
            sets.add(column + " = :" + JdbcUtils.convertUnderscoreNameToPropertyName(column));
        }
        namedParameterJdbcTemplate.update("UPDATE " + tableName + " SET " + String.join(", ", sets) + " WHERE " + idColumn() + " = :id",
            new BeanPropertySqlParameterSource(bean));
        return bean;
    }

    public void delete(Long id) {
        namedParameterJdbcTemplate.update("DELETE FROM " + tableName + " WHERE " + idColumn() + " = :id", new MapSqlParameterSource("id", id));
    }

    public B getById(Long id) {
        final List<B> found = namedParameterJdbcTemplate.query("SELECT * FROM " + tableName + " WHERE " + idColumn() + " = :id",
            new MapSqlParameterSource("id", id), rowMapper);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<B> getAll() {
        return select("");
    }

    /** Rows matching a query tail (JOIN, WHERE, ORDER BY, LIMIT) written against the alias T1. */
    public List<B> select(String sqlSuffix) {
        return namedParameterJdbcTemplate.query("SELECT T1.* FROM " + tableName + " T1 " + sqlSuffix, rowMapper);
    }
}
