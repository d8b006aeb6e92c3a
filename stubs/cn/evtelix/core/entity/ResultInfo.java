/*
 * Stand-in for the maker's core SDK (cn.evtelix.core): a server answer {code, msg, data}.
 */
package cn.evtelix.core.entity;

public class ResultInfo {
    public int code;
    public String msg;
    /** The answer's data as a JSON string, or null. */
    public String data;
}
