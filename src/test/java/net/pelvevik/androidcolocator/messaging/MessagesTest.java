/*
 * Round-trips Bluetooth and BeaconRegion messages through Wire's encoder and parser and expects
 * equal objects, including a repeated scanData field of two entries, then pins BeaconRegion's hash
 * value.
 */
package net.pelvevik.androidcolocator.messaging;

import static org.junit.Assert.assertEquals;

import com.squareup.wire.Wire;

import org.junit.Test;

import java.util.Arrays;

import okio.ByteString;

/** The colocator messages through Wire's own encoding, as their field annotations declare it. */
public class MessagesTest {

    @Test
    public void messagesSurviveWiresEncoding() throws Exception {
        Bluetooth bluetooth = new Bluetooth.Builder()
                .identifier(ByteString.encodeUtf8("beacon-1"))
                .rssi(-70)
                .scanData(Arrays.asList(ByteString.of((byte) 2, (byte) 1), ByteString.of((byte) 6)))
                .build();
        Bluetooth parsed = new Wire().parseFrom(bluetooth.toByteArray(), Bluetooth.class);
        assertEquals(bluetooth, parsed);
        // Both ByteStrings must survive, so the repeated field is not reduced to one entry.
        assertEquals(2, parsed.scanData.size());

        BeaconRegion region = new BeaconRegion.Builder().major(1).minor(2).build();
        assertEquals(region, new Wire().parseFrom(region.toByteArray(), BeaconRegion.class));
        // The hash rule its comment states: with UUID null, major 1 and minor 2 it is 39.
        assertEquals(39, region.hashCode());
    }
}
