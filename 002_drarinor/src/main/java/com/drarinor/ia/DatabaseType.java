/*
 * Integer database type codes; each code indexes DATABASE_TYPES_NAME to get its display name.
 */
package com.drarinor.ia;

interface DatabaseType
  {
  public static final int DATABASE_JDBC_MYSQL = 0;
  public static final String DATABASE_TYPES_NAME[] = new String[]
      { "MySQL Server 3.x", "Microsoft SQL Server 2000"};
  public static final int DATABASE_JDBC_MSSQL = 1;

  }
