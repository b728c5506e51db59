package common;

/**
 * One category of a catalogue, by its name.
 */
public class Category {
    public String name;
}
