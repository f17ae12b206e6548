/*
 * Reads and writes Card rows in the SQLite table pass_cards through Room, for the CardDao
 * interface. Each write runs its one statement inside a transaction that is marked successful only
 * after the statement returns, so an exception rolls the change back before it reaches the caller.
 * The four fixed-SQL writes each reuse one SharedSQLiteStatement, acquired before the transaction
 * and released in an outer finally. The five reads bind their arguments into a pooled
 * RoomSQLiteQuery, find column positions by name, and build each Card from the row, setting its id
 * afterwards. Every method first asserts it is not inside a suspending transaction, and getAll
 * hands off to the interface's own default body.
 */
package com.zalroria.dummy_kotlin_multidex.Dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CardDao_Impl implements CardDao {
    // The database that every adapter, shared statement and query here is built on; its
    // beginTransaction, setTransactionSuccessful and endTransaction calls bracket each write.
    private final RoomDatabase __db;

    // Builds the INSERT for one Card and binds its nine fields; insert and insertAll both go
    // through this one adapter.
    private final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

    // Deletes by id alone. Only the id of the given Card is bound, so its other fields need not
    // match the stored row.
    private final EntityDeletionOrUpdateAdapter<Card> __deletionAdapterOfCard;

    // A SharedSQLiteStatement compiles its SQL once and hands the same statement out again after
    // release. An acquire made while that statement is still held gets a separately compiled one
    // instead.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfClearLocation;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLocation;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDistant;

    public CardDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next key.
                return "INSERT OR ABORT INTO `pass_cards` (`title`,`card_id`,`card_text`,`card_type`,`longitude`,`latitude`,`address`,`range`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Binds in the column order of the INSERT: 1 title, 2 card_id, 3 card_text, 4
            // card_type, 5 to 8 the location fields, 9 id. Changing the column list in createQuery
            // means renumbering every index here to match.
            @Override
            protected void bind(final SupportSQLiteStatement statement, final Card entity) {
                // Title, card id and text go to bindString with no null check, so a Card must
                // carry non-null values for all three.
                statement.bindString(1, entity.getCardTitle());
                statement.bindString(2, entity.getCardId());
                statement.bindString(3, entity.getCardText());
                statement.bindLong(4, entity.getCardType());
                // Longitude, latitude, address and range may each be null and then store SQL NULL,
                // which the reads turn back into a null field.
                if (entity.getLongitude() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLongitude());
                }
                if (entity.getLatitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLatitude());
                }
                if (entity.getAddressName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAddressName());
                }
                if (entity.getRange() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getRange());
                }
                // An id of 0 becomes NULL through nullif in the SQL and gets a fresh key. Any
                // other id is inserted as given, and if a row with that id already exists, INSERT
                // OR ABORT fails the insert.
                statement.bindLong(9, entity.getId());
            }
        };
        this.__deletionAdapterOfCard = new EntityDeletionOrUpdateAdapter<Card>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `pass_cards` WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Card entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM pass_cards";
                return _query;
            }
        };
        // Sets longitude, latitude, address and range to NULL in one statement for the given id,
        // leaving title, card id, text and type untouched.
        this.__preparedStmtOfClearLocation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE pass_cards SET longitude = null, latitude = null, address = null, range = null WHERE id = ?";
                return _query;
            }
        };
        // Writes only the two coordinates. Address and range keep whatever values they held
        // before.
        this.__preparedStmtOfUpdateLocation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE pass_cards SET longitude = ?, latitude = ? WHERE id = ?";
                return _query;
            }
        };
        // The range column is what updateDistant writes.
        this.__preparedStmtOfUpdateDistant = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE pass_cards SET range = ? WHERE id = ?";
                return _query;
            }
        };
    }

    // If the adapter throws, for example on an id conflict, setTransactionSuccessful is skipped,
    // and endTransaction rolls back before the exception reaches the caller.
    @Override
    public void insert(final Card card) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCard.insert(card);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // All cards go in one transaction, so one failing row undoes those inserted before it. For
    // three cards where the second has an id already in use, none of the three remains, and the
    // third is never tried.
    @Override
    public void insertAll(final Card... cards) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCard.insert(cards);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // A Card whose id matches no row deletes nothing and raises no error; handle's count of
    // affected rows is dropped.
    @Override
    public void delete(final Card user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCard.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The statement is acquired before the transaction and released in the outer finally, so it
    // returns for reuse even if the delete or the transaction throws.
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // An id with no matching row changes nothing and is not reported, because the count from
    // executeUpdateDelete is ignored.
    @Override
    public void clearLocation(final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocation.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfClearLocation.release(_stmt);
        }
    }

    // Bind order follows the placeholders: longitude to 1, latitude to 2, id to 3. Both values are
    // strings, so swapping them would store each in the other's column without an error.
    @Override
    public void updateLocation(final int id, final String longitude, final String latitude) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocation.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, longitude);
        _argIndex = 2;
        _stmt.bindString(_argIndex, latitude);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateLocation.release(_stmt);
        }
    }

    // distant is stored in range, and id picks the row. For example, updateDistant(7, 150) runs
    // UPDATE pass_cards SET range = 150 WHERE id = 7.
    @Override
    public void updateDistant(final int id, final int distant) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDistant.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, distant);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateDistant.release(_stmt);
        }
    }

    // Runs outside any transaction and returns null when no row has this id. The finally block
    // closes the cursor and releases the pooled query whether mapping succeeds or throws.
    @Override
    public Card select(final int id) {
        final String _sql = "SELECT * FROM pass_cards where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are looked up by column name, so the column order of SELECT * does not
            // matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
            final int _cursorIndexOfCardTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
            final int _cursorIndexOfCardText = CursorUtil.getColumnIndexOrThrow(_cursor, "card_text");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfAddressName = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final Card _result;
            // Only the first row is read; any further rows for the same id are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpCardTitle;
                _tmpCardTitle = _cursor.getString(_cursorIndexOfCardTitle);
                final String _tmpCardId;
                _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                final String _tmpCardText;
                _tmpCardText = _cursor.getString(_cursorIndexOfCardText);
                final int _tmpCardType;
                _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                final String _tmpAddressName;
                if (_cursor.isNull(_cursorIndexOfAddressName)) {
                    _tmpAddressName = null;
                } else {
                    _tmpAddressName = _cursor.getString(_cursorIndexOfAddressName);
                }
                // Range needs the isNull check most, because getInt on a NULL column gives 0,
                // which would turn an unset range into a range of 0.
                final Integer _tmpRange;
                if (_cursor.isNull(_cursorIndexOfRange)) {
                    _tmpRange = null;
                } else {
                    _tmpRange = _cursor.getInt(_cursorIndexOfRange);
                }
                // The Card constructor takes no id, so the id is read from its own column and set
                // on the new object afterwards.
                _result = new Card(_tmpCardTitle,_tmpCardId,_tmpCardText,_tmpCardType,_tmpLongitude,_tmpLatitude,_tmpAddressName,_tmpRange);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every card whose card_type is not 5, ordered by title. SQLite compares titles with
    // its default BINARY collation unless the column declares another, so 'Zeta' sorts before
    // 'alpha'.
    @Override
    public List<Card> getOrder() {
        final String _sql = "SELECT * FROM pass_cards where card_type != 5 order by title asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The read runs inside a transaction. The inner finally closes the cursor and releases the
        // query before endTransaction, and setTransactionSuccessful is reached only after every
        // row has been mapped.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final int _cursorIndexOfCardTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
                final int _cursorIndexOfCardText = CursorUtil.getColumnIndexOrThrow(_cursor, "card_text");
                final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                final int _cursorIndexOfAddressName = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                final int _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                // getCount sets the starting capacity; no matching rows gives an empty list, never
                // null.
                final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Card _item;
                    final String _tmpCardTitle;
                    _tmpCardTitle = _cursor.getString(_cursorIndexOfCardTitle);
                    final String _tmpCardId;
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                    final String _tmpCardText;
                    _tmpCardText = _cursor.getString(_cursorIndexOfCardText);
                    final int _tmpCardType;
                    _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                    final String _tmpLongitude;
                    if (_cursor.isNull(_cursorIndexOfLongitude)) {
                        _tmpLongitude = null;
                    } else {
                        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                    }
                    final String _tmpLatitude;
                    if (_cursor.isNull(_cursorIndexOfLatitude)) {
                        _tmpLatitude = null;
                    } else {
                        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                    }
                    final String _tmpAddressName;
                    if (_cursor.isNull(_cursorIndexOfAddressName)) {
                        _tmpAddressName = null;
                    } else {
                        _tmpAddressName = _cursor.getString(_cursorIndexOfAddressName);
                    }
                    final Integer _tmpRange;
                    if (_cursor.isNull(_cursorIndexOfRange)) {
                        _tmpRange = null;
                    } else {
                        _tmpRange = _cursor.getInt(_cursorIndexOfRange);
                    }
                    _item = new Card(_tmpCardTitle,_tmpCardId,_tmpCardText,_tmpCardType,_tmpLongitude,_tmpLatitude,_tmpAddressName,_tmpRange);
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // The counterpart of getOrder: only rows whose card_type is 5, again by title ascending, read
    // with the same transaction pattern and mapped the same way.
    @Override
    public List<Card> getOthers() {
        final String _sql = "SELECT * FROM pass_cards where card_type = 5 order by title asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final int _cursorIndexOfCardTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
                final int _cursorIndexOfCardText = CursorUtil.getColumnIndexOrThrow(_cursor, "card_text");
                final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                final int _cursorIndexOfAddressName = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                final int _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Card _item;
                    final String _tmpCardTitle;
                    _tmpCardTitle = _cursor.getString(_cursorIndexOfCardTitle);
                    final String _tmpCardId;
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                    final String _tmpCardText;
                    _tmpCardText = _cursor.getString(_cursorIndexOfCardText);
                    final int _tmpCardType;
                    _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                    final String _tmpLongitude;
                    if (_cursor.isNull(_cursorIndexOfLongitude)) {
                        _tmpLongitude = null;
                    } else {
                        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                    }
                    final String _tmpLatitude;
                    if (_cursor.isNull(_cursorIndexOfLatitude)) {
                        _tmpLatitude = null;
                    } else {
                        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                    }
                    final String _tmpAddressName;
                    if (_cursor.isNull(_cursorIndexOfAddressName)) {
                        _tmpAddressName = null;
                    } else {
                        _tmpAddressName = _cursor.getString(_cursorIndexOfAddressName);
                    }
                    final Integer _tmpRange;
                    if (_cursor.isNull(_cursorIndexOfRange)) {
                        _tmpRange = null;
                    } else {
                        _tmpRange = _cursor.getInt(_cursorIndexOfRange);
                    }
                    _item = new Card(_tmpCardTitle,_tmpCardId,_tmpCardText,_tmpCardType,_tmpLongitude,_tmpLatitude,_tmpAddressName,_tmpRange);
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Builds one placeholder per id. For [4, 9, 4] the SQL becomes SELECT * FROM pass_cards WHERE
    // id IN(?,?,?), with 4, 9 and 4 bound to 1, 2 and 3. IN tests membership, so the repeated 4
    // returns its row once, and with no ORDER BY the rows need not follow the array's order.
    @Override
    public List<Card> loadAllByIds(final int[] cardIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM pass_cards WHERE id IN(");
        // The array's length sets both the placeholder count and the argument count given to
        // acquire, so the two always agree; a null array throws here.
        final int _inputSize = cardIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Arguments are numbered from 1, as SQLite numbers them, and advance once per array
        // element.
        for (int _item : cardIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        // Unlike getOrder and getOthers, this read runs outside a transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCardTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
            final int _cursorIndexOfCardText = CursorUtil.getColumnIndexOrThrow(_cursor, "card_text");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfAddressName = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Card _item_1;
                final String _tmpCardTitle;
                _tmpCardTitle = _cursor.getString(_cursorIndexOfCardTitle);
                final String _tmpCardId;
                _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                final String _tmpCardText;
                _tmpCardText = _cursor.getString(_cursorIndexOfCardText);
                final int _tmpCardType;
                _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                final String _tmpAddressName;
                if (_cursor.isNull(_cursorIndexOfAddressName)) {
                    _tmpAddressName = null;
                } else {
                    _tmpAddressName = _cursor.getString(_cursorIndexOfAddressName);
                }
                final Integer _tmpRange;
                if (_cursor.isNull(_cursorIndexOfRange)) {
                    _tmpRange = null;
                } else {
                    _tmpRange = _cursor.getInt(_cursorIndexOfRange);
                }
                _item_1 = new Card(_tmpCardTitle,_tmpCardId,_tmpCardText,_tmpCardType,_tmpLongitude,_tmpLatitude,_tmpAddressName,_tmpRange);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // With limit 1, only one row comes back when several share card_id, and with no ORDER BY
    // nothing decides which one; no match gives null.
    @Override
    public Card getByCardId(final String cardId) {
        final String _sql = "SELECT * FROM pass_cards WHERE card_id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, cardId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCardTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
            final int _cursorIndexOfCardText = CursorUtil.getColumnIndexOrThrow(_cursor, "card_text");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfAddressName = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final Card _result;
            if (_cursor.moveToFirst()) {
                final String _tmpCardTitle;
                _tmpCardTitle = _cursor.getString(_cursorIndexOfCardTitle);
                final String _tmpCardId;
                _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                final String _tmpCardText;
                _tmpCardText = _cursor.getString(_cursorIndexOfCardText);
                final int _tmpCardType;
                _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                final String _tmpAddressName;
                if (_cursor.isNull(_cursorIndexOfAddressName)) {
                    _tmpAddressName = null;
                } else {
                    _tmpAddressName = _cursor.getString(_cursorIndexOfAddressName);
                }
                final Integer _tmpRange;
                if (_cursor.isNull(_cursorIndexOfRange)) {
                    _tmpRange = null;
                } else {
                    _tmpRange = _cursor.getInt(_cursorIndexOfRange);
                }
                _result = new Card(_tmpCardTitle,_tmpCardId,_tmpCardText,_tmpCardType,_tmpLongitude,_tmpLatitude,_tmpAddressName,_tmpRange);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Card> getAll() {
        // Kotlin compiles the interface's own body into CardDao.DefaultImpls, so it is handed on there.
        return CardDao.DefaultImpls.getAll(CardDao_Impl.this);
    }

    // Empty because every column maps straight to a String, int or Integer field of Card, so no
    // type converter classes are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
