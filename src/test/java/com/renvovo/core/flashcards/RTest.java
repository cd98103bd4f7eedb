/*
 * Checks the generated R class by reflection. Every int constant in each nested class must carry
 * package byte 0x7f, and each class must use a single type byte that no other class shares. No id
 * may repeat. For each styleable array, every Name_attr index must be in range and point at the id
 * of the matching R.attr field, with as many indexes as array entries.
 */
package com.renvovo.core.flashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class RTest {
    @Test
    public void resourceIdsAreAaptIdsWithOneTypeBytePerTypeAndNoRepeats() throws Exception {
        Map<Integer, String> typeOwners = new HashMap<>();
        Map<Integer, String> idOwners = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Skipped because its fields are arrays and small indexes, not resource ids.
            if (type == R.styleable.class) {
                continue;
            }
            Integer typeByte = null;
            for (Field field : type.getFields()) {
                String name = type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                assertEquals(name + " package byte", 0x7f, id >>> 24);
                // For example, id 0x7f020001 gives type byte 0x02.
                int thisTypeByte = (id >> 16) & 0xff;
                if (typeByte == null) {
                    typeByte = thisTypeByte;
                    // The class's first field fixes its type byte; a non-null previous owner means
                    // another class already uses it.
                    String other = typeOwners.put(typeByte, type.getSimpleName());
                    assertTrue(name + " shares its type byte with " + other, other == null);
                }
                assertEquals(name + " type byte", (int) typeByte, thisTypeByte);
                String other = idOwners.put(id, name);
                assertTrue(name + " repeats the id of " + other, other == null);
            }
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttrs() throws Exception {
        for (Field group : R.styleable.class.getFields()) {
            if (group.getType() != int[].class) {
                continue;
            }
            int[] attrs = (int[]) group.get(null);
            String prefix = group.getName() + "_";
            int indexes = 0;
            for (Field index : R.styleable.class.getFields()) {
                if (index.getType() != int.class || !index.getName().startsWith(prefix)) {
                    continue;
                }
                // For group Card, field Card_color names attr color.
                String attr = index.getName().substring(prefix.length());
                int at = index.getInt(null);
                assertTrue(index.getName() + " out of range", at >= 0 && at < attrs.length);
                // A missing R.attr field throws NoSuchFieldException, which also fails the test.
                assertEquals(index.getName(), R.attr.class.getField(attr).getInt(null), attrs[at]);
                indexes++;
            }
            assertEquals(group.getName() + " index constants", attrs.length, indexes);
        }
    }
}
