// Stand-in for the controller host's API.
package c5277_interfaces.events;

public class Event {
}
