/*
 * Holds display names for a group of people. The constructor fills in default labels from "Person
 * 1" to "Person n", and callers can overwrite them by index.
 */
package tip.calculator;

import java.util.ArrayList;
import java.util.List;

public class People {

    public List<String> people = new ArrayList();
    public int numberPeople = 0;

    public People(int numPeople) {

        for(int i=0; i<numPeople; i++) {
            String personName = "Person " + (i+1);
            people.add(personName);
        }

    }

    /**
     * Position is zero-based, so position 0 holds "Person 1".
     */
    public void setPersonName(String name, int position) {
        people.set(position, name);
    }

}
