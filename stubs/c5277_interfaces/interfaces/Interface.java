// Stand-in for the controller host's API.
package c5277_interfaces.interfaces;

public interface Interface {
}
