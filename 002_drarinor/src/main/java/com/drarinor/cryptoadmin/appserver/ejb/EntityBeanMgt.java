package com.drarinor.cryptoadmin.appserver.ejb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * Base of the entity beans that keep their own rows (bean-managed persistence) in one table of
 * the server's database, reached through DB, keyed by the column uniqueId. A subclass names its
 * table and its columns, reads a row into its fields and gives its fields for a write.
 */
public abstract class EntityBeanMgt implements EntityBean
{
	private EntityContext m_context;

	/** The table of the rows. */
	protected abstract String getTable();

	/** The columns past the key, in the order of load and values. */
	protected abstract String[] getColumns();

	/** Sets the fields from a row whose columns follow getColumns(), from index 1. */
	protected abstract void load(ResultSet rs) throws java.sql.SQLException;

	/** The values of the fields, in the order of getColumns(). */
	protected abstract Object[] values();

	protected String getKey()
	{
		return (String) m_context.getPrimaryKey();
	}

	/** Runs one statement with the values as its parameters; a query's first row, if any, is loaded. */
	protected int execute(String sql, Object[] params, boolean query)
	{
		Connection con = null;
		try {
			con = new DB().getConnection();
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			if (!query) return ps.executeUpdate();
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) return 0;
			load(rs);
			return 1;
		} catch (Exception e) {
			throw new EJBException(e);
		} finally {
			try { if (con != null) con.close(); } catch (java.sql.SQLException e) { }
		}
	}

	protected void insert(String key)
	{
		String[] cols = getColumns();
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(getTable()).append(" (uniqueId");
		StringBuffer marks = new StringBuffer("?");
		Object[] params = new Object[cols.length + 1];
		params[0] = key;
		System.arraycopy(values(), 0, params, 1, cols.length);
		for (int i = 0; i < cols.length; i++) {
			sql.append(", ").append(cols[i]);
			marks.append(", ?");
		}
		execute(sql.append(") VALUES (").append(marks).append(')').toString(), params, false);
	}

	/** The keys of the rows whose column has the value (every row when column is null). */
	protected Collection findKeys(String column, Object value) throws FinderException
	{
		Connection con = null;
		try {
			con = new DB().getConnection();
			PreparedStatement ps = con.prepareStatement("SELECT uniqueId FROM " + getTable()
				+ (column == null ? "" : " WHERE " + column + " = ?"));
			if (column != null) ps.setObject(1, value);
			ResultSet rs = ps.executeQuery();
			Collection keys = new ArrayList();
			while (rs.next()) keys.add(rs.getString(1));
			return keys;
		} catch (Exception e) {
			throw new FinderException(e.toString());
		} finally {
			try { if (con != null) con.close(); } catch (java.sql.SQLException e) { }
		}
	}

	/** The one key with the value in the column. */
	protected String findKey(String column, Object value) throws FinderException
	{
		Collection keys = findKeys(column, value);
		if (keys.isEmpty()) throw new ObjectNotFoundException(column + " " + value + " not found.");
		return (String) keys.iterator().next();
	}

	public void ejbLoad()
	{
		String[] cols = getColumns();
		StringBuffer sql = new StringBuffer("SELECT ");
		for (int i = 0; i < cols.length; i++) sql.append(i == 0 ? "" : ", ").append(cols[i]);
		sql.append(" FROM ").append(getTable()).append(" WHERE uniqueId = ?");
		if (execute(sql.toString(), new Object[] {getKey()}, true) == 0)
			throw new javax.ejb.NoSuchEntityException("No row " + getKey() + " in " + getTable() + ".");
	}

	public void ejbStore()
	{
		String[] cols = getColumns();
		StringBuffer sql = new StringBuffer("UPDATE ").append(getTable()).append(" SET ");
		for (int i = 0; i < cols.length; i++) sql.append(i == 0 ? "" : ", ").append(cols[i]).append(" = ?");
		Object[] params = new Object[cols.length + 1];
		System.arraycopy(values(), 0, params, 0, cols.length);
		params[cols.length] = getKey();
		execute(sql.append(" WHERE uniqueId = ?").toString(), params, false);
	}

	public void ejbRemove()
	{
		execute("DELETE FROM " + getTable() + " WHERE uniqueId = ?", new Object[] {getKey()}, false);
	}

	public void setEntityContext(EntityContext context)
	{
		m_context = context;
	}

	public void unsetEntityContext()
	{
		m_context = null;
	}

	public void ejbActivate() { }
	public void ejbPassivate() { }
}
