// Stand-in for the BPM platform's single string column reader.
package com.ec.bpm.util.sql;

import java.sql.ResultSet;

public class StringReader extends RecordReaderBase<String> {
    private final String columnName;

    public StringReader(String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String readRow(ResultSet resultSet) throws Exception {
        return resultSet.getString(columnName);
    }
}
