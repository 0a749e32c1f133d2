/*
 * Holds no state; its constructor takes a delegate and a packet and ignores both.
 */
package app.sync;

public class MemoryStorage implements ReadResult {
   public MemoryStorage(ReferenceDelegate delegate, BlePacket packet) {
   }
}
