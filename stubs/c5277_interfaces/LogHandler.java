// Stand-in for the controller host's API.
package c5277_interfaces;

public interface LogHandler {
    void log(Exception _ex);
}
