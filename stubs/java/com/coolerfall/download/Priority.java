// Stand-in for the download manager's priority (c.b.a.m): kept on the request; requests run in the order added.
package c.b.a;

public enum m {
    LOW, NORMAL, HIGH
}
