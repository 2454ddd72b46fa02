// Stand-in for the controller host's API.
package c5277_interfaces.instances;

public abstract class Instance {
}
