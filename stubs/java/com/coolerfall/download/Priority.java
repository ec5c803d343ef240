// Stand-in for the download manager's priority: kept on the request; requests run in the order added.
package com.coolerfall.download;

public enum Priority {
    LOW, NORMAL, HIGH
}
