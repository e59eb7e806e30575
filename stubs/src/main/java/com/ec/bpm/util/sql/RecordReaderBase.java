// Stand-in for the BPM platform's stateless row reader base.
package com.ec.bpm.util.sql;

public abstract class RecordReaderBase<T> implements IRecordReader<T> {
    @Override
    public void reset() {
    }
}
