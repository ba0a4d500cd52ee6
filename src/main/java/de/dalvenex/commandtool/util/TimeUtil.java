package de.dalvenex.commandtool.util;

public class TimeUtil {

    //Gibt die Vergangene Zeit aus
    public static long getTimeDifference(long Zeit) {
        return System.currentTimeMillis() - Zeit;
    }
}
