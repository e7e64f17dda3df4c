package com.Telsalor.neonbutterflies;

/**
 * Tells whether a screen's parent, named in its getParentClassNamesArray(), is in the app.
 */
public class ParentChecker {

    public boolean isReachable(AndromoActivity activity, String style) {
        // style is not used: reachable means some named parent class loads.
        return findParent(activity) != null;
    }

    static Class<?> findParent(AndromoActivity activity) {
        for (String className : activity.getParentClassNamesArray()) {
            try {
                // The first name that loads wins, so array order is priority.
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // not in this app: try the next one
            }
        }
        // Null when no name loads, including an empty array.
        return null;
    }
}
