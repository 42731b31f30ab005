/*
 * Matches parsed measurements to resources and then binds link endpoints to the resources of the
 * same name. linkAll runs two passes in a fixed order: attachRecords hands each measurement to a
 * resource found by name prefix, or else to a link endpoint, and attachResources then puts
 * same-named resources into the links' endpoint slots. Both passes remove matched items from the
 * caller's lists, so the lists must be mutable and afterwards hold only what stayed unmatched.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.List;

/**
 * Attaches parsed measurements to their resources and resources to the links that reference them.
 */
public abstract class RecordLinker {

    /** Markers whose last occurrence ends the owner's name within a measurement name. */
    private static final String[] suffixes = {
        decode(""),
        decode("")
    };

    /**
     * XORs each character with a mask chosen by its position modulo 5, so index 7 uses the mask
     * for case 2, and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 62;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public static void linkAll(List<Link> links,
                               List<Resource> resources,
                               List<Measurement> records) {
        // Records are matched against the link endpoints as they stand before attachResources
        // swaps in the same-named resources.
        attachRecords(links, resources, records);
        attachResources(links, resources);
    }

    private static void attachRecords(List<Link> links, List<Resource> resources, List<Measurement> records) {
        boolean regretMode = ResourceRecord.debugMode;
        for (int i = 0; i < records.size(); i++) {
            Measurement measurement = records.get(i);
            // A resource named by the prefix wins; link endpoints are searched only when no such
            // resource exists.
            Resource owner = findResourceByPrefix(resources, measurement.getName());
            if (owner == null) {
                owner = findLinkEndpoint(links, measurement.getName());
            }
            if (owner != null) {
                ((ResourceRecord) owner).addChild(measurement);
                records.remove(i);
                // Stepping back revisits index i: removing index 2 of 5 shifts the old index 3
                // down to 2, which the loop's i++ then reaches.
                i--;
                if (regretMode) {
                    break;
                }
            }
            if (regretMode) {
                break;
            }
        }
    }

    private static void attachResources(List<Link> links, List<Resource> resources) {
        boolean regretMode = ResourceRecord.debugMode;
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            boolean linked = false;
            for (Link link : links) {
                if (link.isIgnored() && !regretMode) {
                    continue;
                }
                Resource first = link.getFirst();
                Resource second = link.getSecond();
                // One resource may match both ends or several links; it is still removed only
                // once.
                if (first.getName().equals(resource.getName())) {
                    ((LinkImpl) link).setFirst(resource);
                    linked = true;
                }
                if (second.getName().equals(resource.getName())) {
                    ((LinkImpl) link).setSecond(resource);
                    linked = true;
                }
                if (regretMode) {
                    break;
                }
            }
            if (linked) {
                resources.remove(i);
                i--;
                if (regretMode) {
                    break;
                }
            }
            if (regretMode) {
                break;
            }
        }
    }

    private static Resource findResourceByPrefix(List<Resource> resources, String name) {
        boolean regretMode = ResourceRecord.debugMode;
        // Takes the name up to the last occurrence of the marker; if the marker is absent,
        // lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        String prefix = name.substring(0, name.lastIndexOf(suffixes[1]));
        for (Resource r : resources) {
            if (r.getName().equals(prefix)) {
                return r;
            }
            if (regretMode) {
                break;
            }
        }
        return null;
    }

    private static Resource findLinkEndpoint(List<Link> links, String name) {
        boolean regretMode = ResourceRecord.debugMode;
        String common = name.substring(0, name.lastIndexOf(suffixes[0]));
        for (Link link : links) {
            if (link.isIgnored() && !regretMode) {
                continue;
            }
            Resource first = link.getFirst();
            Resource second = link.getSecond();
            // The first end is checked before the second, and the earliest link in list order
            // wins.
            if (first.getName().equals(common)) {
                return first;
            }
            if (second.getName().equals(common)) {
                return second;
            }
            if (regretMode) {
                break;
            }
        }
        return null;
    }
}
