/*
 * Maps IdNameBean objects to the TINGLI_MULU table, which has an autoincrement _id key and a
 * required CONTENT text column. greenDAO calls bindValues to fill insert and update statements,
 * and readKey and readEntity to turn cursor rows back into objects. It calls updateKeyAfterInsert
 * to write the new row id back onto the object. SchemaMaster calls the static createTable and
 * dropTable when the schema is built or rebuilt.
 */
package com.obvatro.earlybirdieltslistening;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
*     DAO for table TINGLI_MULU.
*/
public class TingliMuluDao extends AbstractDao<IdNameBean, Long>
{
    /** Properties of entity IdNameBean.<br/>

     Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property contentProperty = new Property(1, String.class, "content", false,
            "CONTENT");
    }

    public static final String TABLENAME = "TINGLI_MULU";

    public TingliMuluDao(DaoConfig config)
    {
        super(config);
    }

    public TingliMuluDao(DaoConfig config, AppDaoSession appDaoSession)
    {
        super(config, appDaoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS 'TINGLI_MULU'
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
            + "'TINGLI_MULU' ("
            + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "'CONTENT' TEXT NOT NULL );");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TINGLI_MULU'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, IdNameBean entity)
    {
        // Clearing comes first because compiled statements are reused. With a null id, slot 1
        // stays NULL, so SQLite assigns the next autoincrement key instead of keeping an earlier
        // binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        // The entity's name goes into the CONTENT column; bindString rejects null, matching the
        // column's NOT NULL rule.
        stmt.bindString(2, entity.getName());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Column positions are counted from offset, so the same reader works when this table's
        // columns do not start at index 0. _id is read at offset and CONTENT at offset + 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public IdNameBean readEntity(Cursor cursor, int offset)
    {
        IdNameBean entity = new IdNameBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // content
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, IdNameBean entity, int offset)
    {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IdNameBean entity, long rowId)
    {
        // The row id SQLite assigned is stored on the entity, so the object can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(IdNameBean entity)
    {
        if (entity != null)
        {
            return entity.getId();
        }
        else
        {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable()
    {
        return true;
    }
}
