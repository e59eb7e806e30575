// Stand-in for the EC server's daytime (a local EC time with its period and summer-time flag).
package com.ec.eccore.util.date;

public interface IDaytime {
    /** yyyy-MM-dd'T'HH:mm:ss, EC local time. */
    String getIsoDaytime();

    boolean isSummerTime();
}
