// Stand-in for the BPM platform's JDBC row reader.
package com.ec.bpm.util.sql;

import java.sql.ResultSet;

public interface IRecordReader<T> {
    /** Reads the current row. */
    T readRow(ResultSet resultSet) throws Exception;

    /** Called before each query's rows are read. */
    void reset();
}
