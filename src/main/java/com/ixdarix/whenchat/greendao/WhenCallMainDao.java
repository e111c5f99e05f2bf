/*
 * Reads and writes ChatRecord objects in the WHEN_CALL_MAIN table through greenDAO. createTable
 * and dropTable manage the table. The two bindValues overloads put an entity's fields into an
 * insert or update statement at bind positions 1 to 13, and the two readEntity methods rebuild or
 * refill an entity from cursor columns 0 to 12. After an insert, updateKeyAfterInsert copies the
 * generated row id into the entity, and getKey and hasKey then report it.
 */
package com.ixdarix.whenchat.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixdarix.whenchat.entity.nimcall.ChatRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ChatRecord onto WHEN_CALL_MAIN. The record's getters do not share the column names: title
 * is stored as CallID, status as Dialer, duration as Picker, and so on. Column position, bind
 * index minus one, and Property ordinal must all agree.
 */
public class WhenCallMainDao extends AbstractDao<ChatRecord, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "WHEN_CALL_MAIN";

    public WhenCallMainDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session argument lets the base class reach the owning DaoSession, and DaoSession builds
     * its DAOs with this form.
     */
    public WhenCallMainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone and its schema is not checked.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dialer, Picker and ChargeTime are NOT NULL and always bound; every other column may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WHEN_CALL_MAIN\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CallID\" TEXT," + // 1: callID
                "\"Dialer\" INTEGER NOT NULL ," + // 2: dialer
                "\"Picker\" INTEGER NOT NULL ," + // 3: picker
                "\"RoleID\" TEXT," + // 4: roleID
                "\"CallState\" TEXT," + // 5: callState
                "\"CallInitTime\" TEXT," + // 6: callInitTime
                "\"CallTermTime\" TEXT," + // 7: callTermTime
                "\"ChargeInitTime\" TEXT," + // 8: chargeInitTime
                "\"ChargeTermTime\" TEXT," + // 9: chargeTermTime
                "\"ChargeTime\" INTEGER NOT NULL ," + // 10: chargeTime
                "\"NIMChannelID\" TEXT," + // 11: NIMChannelID
                "\"RemarkNote\" TEXT);"); // 12: remarkNote
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHEN_CALL_MAIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatRecord entity) {
        // Clearing first matters because null fields are skipped rather than bound, so they must
        // not keep a previous row's values and stay NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so SQLite's AUTOINCREMENT assigns the key.
            stmt.bindLong(1, id);
        }
 
        // The title goes to slot 2, the CallID column at position 1.
        String callID = entity.getTitle();
        if (callID != null) {
            stmt.bindString(2, callID);
        }
        // Status goes to Dialer and duration to Picker; both are bound on every call, so 0 is
        // stored instead of NULL.
        stmt.bindLong(3, entity.getStatus());
        // Example: a record with status 2 and duration 45 is stored as Dialer 2 and Picker 45.
        stmt.bindLong(4, entity.getDuration());
 
        // avatarUrl is stored in RoleID.
        String roleID = entity.getAvatarUrl();
        if (roleID != null) {
            stmt.bindString(5, roleID);
        }
 
        // coverUrl is stored in CallState.
        String callState = entity.getCoverUrl();
        if (callState != null) {
            stmt.bindString(6, callState);
        }
 
        // content is stored in CallInitTime.
        String callInitTime = entity.getContent();
        if (callInitTime != null) {
            stmt.bindString(7, callInitTime);
        }
 
        // location is stored in CallTermTime.
        String callTermTime = entity.getLocation();
        if (callTermTime != null) {
            stmt.bindString(8, callTermTime);
        }
 
        // remark is stored in ChargeInitTime.
        String chargeInitTime = entity.getRemark();
        if (chargeInitTime != null) {
            stmt.bindString(9, chargeInitTime);
        }
 
        // tag is stored in ChargeTermTime.
        String chargeTermTime = entity.getTag();
        if (chargeTermTime != null) {
            stmt.bindString(10, chargeTermTime);
        }
        // Level is written to ChargeTime.
        stmt.bindLong(11, entity.getLevel());
 
        // extra is stored in NIMChannelID.
        String NIMChannelID = entity.getExtra();
        if (NIMChannelID != null) {
            stmt.bindString(12, NIMChannelID);
        }
 
        // note is stored in RemarkNote, which is column 12 and bind slot 13, the last of each.
        String remarkNote = entity.getNote();
        if (remarkNote != null) {
            stmt.bindString(13, remarkNote);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; change both together so the two paths store
     * identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatRecord entity) {
        // As in the other overload, clearing keeps an earlier row's strings from leaking into
        // fields that are null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String callID = entity.getTitle();
        if (callID != null) {
            stmt.bindString(2, callID);
        }
        // Slots 3, 4 and 11 are bound unconditionally here too, matching the NOT NULL columns.
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getDuration());
 
        String roleID = entity.getAvatarUrl();
        if (roleID != null) {
            stmt.bindString(5, roleID);
        }
 
        String callState = entity.getCoverUrl();
        if (callState != null) {
            stmt.bindString(6, callState);
        }
 
        String callInitTime = entity.getContent();
        if (callInitTime != null) {
            stmt.bindString(7, callInitTime);
        }
 
        String callTermTime = entity.getLocation();
        if (callTermTime != null) {
            stmt.bindString(8, callTermTime);
        }
 
        String chargeInitTime = entity.getRemark();
        if (chargeInitTime != null) {
            stmt.bindString(9, chargeInitTime);
        }
 
        String chargeTermTime = entity.getTag();
        if (chargeTermTime != null) {
            stmt.bindString(10, chargeTermTime);
        }
        stmt.bindLong(11, entity.getLevel());
 
        String NIMChannelID = entity.getExtra();
        if (NIMChannelID != null) {
            stmt.bindString(12, NIMChannelID);
        }
 
        String remarkNote = entity.getNote();
        if (remarkNote != null) {
            stmt.bindString(13, remarkNote);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of the first column of this entity in the cursor, non-zero when
        // columns are joined.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatRecord readEntity(Cursor cursor, int offset) {
        // Constructor argument order must follow column order 0 to 12; the NOT NULL int columns
        // are read directly with no null check.
        ChatRecord entity = new ChatRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // callID
            cursor.getInt(offset + 2), // dialer
            cursor.getInt(offset + 3), // picker
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roleID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // callState
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // callInitTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // callTermTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chargeInitTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chargeTermTime
            cursor.getInt(offset + 10), // chargeTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // NIMChannelID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // remarkNote
        );
        // The returned record is a new object, while the setter-based overload below refills an
        // existing object instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatRecord entity, int offset) {
        // Overwrites every field, id included, so the entity ends up mirroring the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Reverses bindValues, putting Dialer back into status and Picker into duration. Example:
        // with offset 5, Dialer is read at cursor index 7 and Picker at index 8.
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
        entity.setAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // ChargeTime goes back into level.
        entity.setLevel(cursor.getInt(offset + 10));
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNote(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatRecord entity, long rowId) {
        // Copies the generated row id back into the entity so that later updates and deletes can
        // find the row.
        entity.setId(rowId);
        // rowId is SQLite's row id, which equals ID because ID is an INTEGER PRIMARY KEY.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChatRecord entity) {
        // A record counts as persisted only once it has an id; new records have none until insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO's update methods write rows of this entity.
        return true;
    }
    
    /**
     * Ordinals 0 to 12 are the column positions used by readEntity; the last argument is the exact
     * quoted column name in the table.
     */
    public static class Properties {
    	
    	 /**
    	  * Example: a query on Properties.Dialer filters on the column that holds ChatRecord's
    	  * status, not on any dialer field of the record.
    	  */
    	 public final static Property Id = new Property(0, Long.class, "id", true, "ID");
         public final static Property CallId = new Property(1, String.class, "callId", false, "CallID");
         public final static Property Dialer = new Property(2, int.class, "dialer", false, "Dialer");
         public final static Property Picker = new Property(3, int.class, "picker", false, "Picker");
         public final static Property RoleID = new Property(4, String.class, "roleID", false, "RoleID");
         public final static Property CallState = new Property(5, String.class, "callState", false, "CallState");
         public final static Property CallInitTime = new Property(6, String.class, "callInitTime", false, "CallInitTime");
         public final static Property CallTermTime = new Property(7, String.class, "callTermTime", false, "CallTermTime");
         public final static Property ChargeInitTime = new Property(8, String.class, "chargeInitTime", false, "ChargeInitTime");
         public final static Property ChargeTermTime = new Property(9, String.class, "chargeTermTime", false, "ChargeTermTime");
         /**
          * ChargeTime, the column that holds level, is int like Dialer and Picker, matching the
          * getInt reads.
          */
         public final static Property ChargeTime = new Property(10, int.class, "chargeTime", false, "ChargeTime");
         public final static Property NIMChannelID = new Property(11, String.class, "NIMChannelID", false, "NIMChannelID");
         public final static Property RemarkNote = new Property(12, String.class, "remarkNote", false, "RemarkNote");
    }

}
