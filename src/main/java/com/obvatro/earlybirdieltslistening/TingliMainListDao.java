/*
 * Maps ContentBean objects to rows of the TINGLI_MAIN_LIST SQLite table for the greenDAO
 * AbstractDao base class, which calls these overrides. createTable and dropTable manage the
 * schema. bindValues writes an entity into an insert or update statement using 1-based parameters,
 * and both readEntity methods read a cursor row back using 0-based column offsets. The column
 * order is the same in the Properties ordinals, createTable, bindValues and readEntity, so a
 * column must be added or moved in all four together. The key is the Long _id, and dates are
 * stored as epoch milliseconds in an INTEGER column.
 */
package com.obvatro.earlybirdieltslistening;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
*     DAO for table TINGLI_MAIN_LIST.
*/
public class TingliMainListDao extends AbstractDao<ContentBean, Long>
{
    /** Properties of entity ContentBean.<br/>

     Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * The true flag marks ordinal 0 as the primary key, stored in column _id. The Java field
         * names here, such as SortKey or Test, do not match the entity property names like "id" or
         * "author"; queries see the property and column strings.
         */
        public final static Property SortKey = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookFirstName = new Property(1, String.class, "title", false, "TITLE");
        public final static Property BookId = new Property(2, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Test = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property Section = new Property(5, String.class, "album", false, "ALBUM");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Lyric = new Property(7, String.class, "lyric", false, "LYRIC");
        public final static Property Tag = new Property(8, String.class, "tag", false, "TAG");
        public final static Property Color = new Property(9, String.class, "color", false, "COLOR");
        public final static Property Duration = new Property(10, String.class, "duration", false, "DURATION");
        public final static Property Artist = new Property(11, String.class, "artist", false, "ARTIST");
        public final static Property Source = new Property(12, String.class, "source", false, "SOURCE");
        /**
         * This is the only non-string, non-key property; it is stored in an INTEGER column as
         * milliseconds.
         */
        public final static Property Date = new Property(13, java.util.Date.class, "date", false, "DATE");
        public final static Property Remark = new Property(14, String.class, "remark", false, "REMARK");
        public final static Property Note = new Property(15, String.class, "note", false, "NOTE");
        public final static Property Extra1 = new Property(16, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(17, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(18, String.class, "extra3", false, "EXTRA3");
    }

    /**
     * createTable and dropTable hard-code this same table name.
     */
    public static final String TABLENAME = "TINGLI_MAIN_LIST";

    public TingliMainListDao(DaoConfig config)
    {
        super(config);
    }

    public TingliMainListDao(DaoConfig config, AppDaoSession appDaoSession)
    {
        super(config, appDaoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // With ifNotExists true, the statement can run on a database that already has the table
        // without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT with an INTEGER PRIMARY KEY makes SQLite assign a new, never-reused _id
        // when a row is inserted with a NULL key.
        db.execSQL("CREATE TABLE " + constraint
            + "'TINGLI_MAIN_LIST' ("
            + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "'TITLE' TEXT,"
            + "'SUBTITLE' TEXT,"
            + "'COVER' TEXT,"
            + "'AUTHOR' TEXT,"
            + "'ALBUM' TEXT,"
            + "'URL' TEXT,"
            + "'LYRIC' TEXT,"
            + "'TAG' TEXT,"
            + "'COLOR' TEXT,"
            + "'DURATION' TEXT,"
            + "'ARTIST' TEXT,"
            + "'SOURCE' TEXT,"
            + "'DATE' INTEGER,"
            + "'REMARK' TEXT,"
            + "'NOTE' TEXT,"
            + "'EXTRA1' TEXT,"
            + "'EXTRA2' TEXT,"
            + "'EXTRA3' TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        // With ifExists false, dropping a table that is not there throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TINGLI_MAIN_LIST'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContentBean entity)
    {
        // The statement is reused across entities, and null fields skip binding. Without this
        // clear, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite generates the key on insert.
        if (id != null)
        {
            // Each parameter index is the property ordinal plus one, for example title, ordinal 1,
            // binds to index 2.
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getSubtitle());
        bindString(stmt, 4, entity.getCover());
        bindString(stmt, 5, entity.getAuthor());
        bindString(stmt, 6, entity.getAlbum());
        bindString(stmt, 7, entity.getUrl());
        bindString(stmt, 8, entity.getLyric());
        bindString(stmt, 9, entity.getTag());
        bindString(stmt, 10, entity.getColor());
        bindString(stmt, 11, entity.getDuration());
        bindString(stmt, 12, entity.getArtist());
        bindString(stmt, 13, entity.getSource());
        java.util.Date date = entity.getDate();
        if (date != null)
        {
            // The date is stored as getTime() milliseconds since the epoch, so new Date(1000)
            // binds 1000, and readEntity rebuilds it from the same number.
            stmt.bindLong(14, date.getTime());
        }
        bindString(stmt, 15, entity.getRemark());
        bindString(stmt, 16, entity.getNote());
        bindString(stmt, 17, entity.getExtra1());
        bindString(stmt, 18, entity.getExtra2());
        bindString(stmt, 19, entity.getExtra3());
    }

    /**
     * Every column but _id is nullable, so a null value leaves its parameter NULL.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value)
    {
        if (value != null)
        {
            stmt.bindString(index, value);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The offset is where this entity's columns start in the cursor row, and _id is always the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ContentBean readEntity(Cursor cursor, int offset)
    {
        // getString gives null for a NULL column. getLong cannot return null, so id and date check
        // isNull first to keep NULL as null rather than a number.
        ContentBean entity = new ContentBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // subtitle
            cursor.getString(offset + 3), // cover
            cursor.getString(offset + 4), // author
            cursor.getString(offset + 5), // album
            cursor.getString(offset + 6), // url
            cursor.getString(offset + 7), // lyric
            cursor.getString(offset + 8), // tag
            cursor.getString(offset + 9), // color
            cursor.getString(offset + 10), // duration
            cursor.getString(offset + 11), // artist
            cursor.getString(offset + 12), // source
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // date
            cursor.getString(offset + 14), // remark
            cursor.getString(offset + 15), // note
            cursor.getString(offset + 16), // extra1
            cursor.getString(offset + 17), // extra2
            cursor.getString(offset + 18) // extra3
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ContentBean entity, int offset)
    {
        // Refreshes an existing instance in place, with the same column offsets and null handling
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setSubtitle(cursor.getString(offset + 2));
        entity.setCover(cursor.getString(offset + 3));
        entity.setAuthor(cursor.getString(offset + 4));
        entity.setAlbum(cursor.getString(offset + 5));
        entity.setUrl(cursor.getString(offset + 6));
        entity.setLyric(cursor.getString(offset + 7));
        entity.setTag(cursor.getString(offset + 8));
        entity.setColor(cursor.getString(offset + 9));
        entity.setDuration(cursor.getString(offset + 10));
        entity.setArtist(cursor.getString(offset + 11));
        entity.setSource(cursor.getString(offset + 12));
        entity.setDate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setRemark(cursor.getString(offset + 14));
        entity.setNote(cursor.getString(offset + 15));
        entity.setExtra1(cursor.getString(offset + 16));
        entity.setExtra2(cursor.getString(offset + 17));
        entity.setExtra3(cursor.getString(offset + 18));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ContentBean entity, long rowId)
    {
        // rowId is the key SQLite assigned on insert. Storing it on the entity lets later updates
        // and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ContentBean entity)
    {
        // A null entity yields a null key instead of throwing.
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
        // Returning true lets greenDAO run update calls for this entity type.
        return true;
    }
}
