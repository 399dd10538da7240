/*
 * Lazily compiles and keeps one SQLiteStatement per kind for a single table, with columns and key
 * columns given at construction and SQL text from SqlBuilder. Every getter follows the same steps:
 * compile outside the lock when its field is null, install the result under the lock only if the
 * field is still null, and close its own statement if another thread won, so at most one statement
 * per kind stays open and callers share it.
 */
package com.ss.android.socialbase.downloader.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.messages.SqlBuilder;

public class StatementCache  {
   private final SQLiteDatabase database;
   private final String[] keyColumns;
   private final String tableName;
   private final String[] columns;
   private SQLiteStatement insertStatement;
   private SQLiteStatement deleteStatement;
   private SQLiteStatement selectStatement;
   private SQLiteStatement updateStatement;

   /**
    * Stores references only; nothing is compiled until a getter is first called, so a bad table or
    * column name surfaces then as a compile failure.
    */
   public StatementCache(SQLiteDatabase database, String tableName, String[] columns, String[] keyColumns) {
      this.database = database;
      this.tableName = tableName;
      this.columns = columns;
      this.keyColumns = keyColumns;
   }

   public SQLiteStatement getInsertStatement() {
      if (this.insertStatement == null) {
         String sql = SqlBuilder.buildInsert(decrypt_string.decrypt(new int[]{44479, 246, 241, 236, 250, 237, 235, 159, 246, 241, 235, 240, 159}), this.tableName, this.columns);
         SQLiteStatement statement = this.database.compileStatement(sql);
         synchronized(this) {
            if (this.insertStatement == null) this.insertStatement = statement;
         }
         // A thread that lost the race closes its copy; the return reads the field, so both
         // threads get the same installed statement.
         if (this.insertStatement != statement) statement.close();
      }
      return this.insertStatement;
   }

   public SQLiteStatement getDeleteStatement() {
      if (this.deleteStatement == null) {
         // Built from the table and key columns alone, without the column list.
         String sql = SqlBuilder.buildWhere(this.tableName, this.keyColumns);
         SQLiteStatement statement = this.database.compileStatement(sql);
         synchronized(this) {
            if (this.deleteStatement == null) this.deleteStatement = statement;
         }
         if (this.deleteStatement != statement) statement.close();
      }
      return this.deleteStatement;
   }

   public SQLiteStatement getUpdateStatement() {
      if (this.updateStatement == null) {
         String sql = SqlBuilder.buildSelect(this.tableName, this.columns, this.keyColumns);
         SQLiteStatement statement = this.database.compileStatement(sql);
         synchronized(this) {
            if (this.updateStatement == null) this.updateStatement = statement;
         }
         if (this.updateStatement != statement) statement.close();
      }
      return this.updateStatement;
   }

   public SQLiteStatement getSelectStatement() {
      if (this.selectStatement == null) {
         String sql = SqlBuilder.buildUpdate(this.tableName, this.columns, this.keyColumns);
         SQLiteStatement statement = this.database.compileStatement(sql);
         synchronized(this) {
            if (this.selectStatement == null) this.selectStatement = statement;
         }
         if (this.selectStatement != statement) statement.close();
      }
      return this.selectStatement;
   }
}
