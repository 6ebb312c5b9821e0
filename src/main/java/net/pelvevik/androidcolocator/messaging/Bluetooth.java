/*
 * Immutable Wire protocol buffer message with eight values: two byte strings (identifier, mac),
 * two signed 32-bit readings (rssi, tx), an unsigned 64-bit timestamp, two unsigned counters
 * (averagingWindow, amountAveraged) and a repeated list of byte strings. Callers either pass all
 * eight values to the public constructor or set them on a Builder and call build, which goes
 * through the private constructor. Declaration order, constructor order and tag numbers all
 * differ, so only the annotation tags fix the wire layout.
 */
package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class Bluetooth extends Message {

  /**
   * Defaults for absent fields. The constructors never substitute them, so an unset field stays
   * null.
   */
  public static final ByteString DEFAULT_IDENTIFIER = ByteString.EMPTY;

  public static final ByteString DEFAULT_MAC = ByteString.EMPTY;

  public static final Integer DEFAULT_RSSI = 0;

  public static final Integer DEFAULT_TX = 0;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Integer DEFAULT_AVERAGINGWINDOW = 0;

  public static final Integer DEFAULT_AMOUNTAVERAGED = 0;

  public static final List<ByteString> DEFAULT_SCANDATA = Collections.emptyList();

  @ProtoField(
      tag = 6,
      type = Message.Datatype.UINT32
  )
  public final Integer amountAveraged;

  @ProtoField(
      tag = 8,
      type = Message.Datatype.UINT32
  )
  public final Integer averagingWindow;

  @ProtoField(
      tag = 1,
      type = Message.Datatype.BYTES
  )
  public final ByteString identifier;

  @ProtoField(
      tag = 5,
      type = Message.Datatype.BYTES
  )
  public final ByteString mac;

  /**
   * SINT32 uses zigzag encoding, so a negative reading such as -70 stays short on the wire. As a
   * plain int32 it would take ten bytes.
   */
  @ProtoField(
      tag = 2,
      type = Message.Datatype.SINT32
  )
  public final Integer rssi;

  @ProtoField(
      tag = 7,
      type = Message.Datatype.BYTES,
      label = Message.Label.REPEATED
  )
  public final List<ByteString> scanData;

  /**
   * UINT64 is held in a signed Long, so a value above Long.MAX_VALUE reads back as negative.
   */
  @ProtoField(
      tag = 4,
      type = Message.Datatype.UINT64
  )
  public final Long timestamp;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.SINT32
  )
  public final Integer tx;

  /**
   * Parameter order is not tag order: mac is tag 5 but comes second. Positional callers must
   * follow this signature, not the tag numbers.
   */
  public Bluetooth(ByteString identifier, ByteString mac, Integer rssi, Integer tx, Long timestamp,
      Integer averagingWindow, Integer amountAveraged, List<ByteString> scanData) {
    this.identifier = identifier;
    this.mac = mac;
    this.rssi = rssi;
    this.tx = tx;
    this.timestamp = timestamp;
    this.averagingWindow = averagingWindow;
    this.amountAveraged = amountAveraged;
    // Only the list goes through a base-class copy helper. Every other field is stored as passed.
    this.scanData = immutableCopyOf(scanData);
  }

  private Bluetooth(Builder builder) {
    this(builder.identifier, builder.mac, builder.rssi, builder.tx, builder.timestamp, builder.averagingWindow, builder.amountAveraged, builder.scanData);
    setBuilder(builder);
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Bluetooth)) return false;
    Bluetooth o = (Bluetooth) other;
    // Only these eight declared fields take part, and scanData is compared as a whole list.
    return equals(identifier, o.identifier)
        && equals(mac, o.mac)
        && equals(rssi, o.rssi)
        && equals(tx, o.tx)
        && equals(timestamp, o.timestamp)
        && equals(averagingWindow, o.averagingWindow)
        && equals(amountAveraged, o.amountAveraged)
        && equals(scanData, o.scanData);
  }

  @Override
  public final int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; this
    // holds because every field is final. Each step multiplies by 37 before adding the next field.
    // A null field adds 0, except a null scanData, which adds 1.
    int result = hashCode;
    if (result == 0) {
      result = identifier != null ? identifier.hashCode() : 0;
      result = result * 37 + (mac != null ? mac.hashCode() : 0);
      result = result * 37 + (rssi != null ? rssi.hashCode() : 0);
      result = result * 37 + (tx != null ? tx.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (averagingWindow != null ? averagingWindow.hashCode() : 0);
      result = result * 37 + (amountAveraged != null ? amountAveraged.hashCode() : 0);
      result = result * 37 + (scanData != null ? scanData.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Bluetooth> {

    public Integer amountAveraged;

    public Integer averagingWindow;

    public ByteString identifier;

    public ByteString mac;

    public Integer rssi;

    public List<ByteString> scanData;

    public Long timestamp;

    public Integer tx;

    public Builder() {
    }

    /**
     * A null message leaves every field null. Otherwise the fields are copied over, and scanData
     * alone goes through copyOf.
     */
    public Builder(Bluetooth message) {
      super(message);
      if (message == null) return;
      this.identifier = message.identifier;
      this.mac = message.mac;
      this.rssi = message.rssi;
      this.tx = message.tx;
      this.timestamp = message.timestamp;
      this.averagingWindow = message.averagingWindow;
      this.amountAveraged = message.amountAveraged;
      this.scanData = copyOf(message.scanData);
    }

    public final Builder amountAveraged(Integer amountAveraged) {
      this.amountAveraged = amountAveraged;
      return this;
    }

    public final Builder averagingWindow(Integer averagingWindow) {
      this.averagingWindow = averagingWindow;
      return this;
    }

    public final Builder identifier(ByteString identifier) {
      this.identifier = identifier;
      return this;
    }

    public final Builder mac(ByteString mac) {
      this.mac = mac;
      return this;
    }

    public final Builder rssi(Integer rssi) {
      this.rssi = rssi;
      return this;
    }

    /**
     * Unlike the other setters, this one first runs the list through the base-class checkForNulls
     * helper.
     */
    public final Builder scanData(List<ByteString> scanData) {
      this.scanData = checkForNulls(scanData);
      return this;
    }

    public final Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public final Builder tx(Integer tx) {
      this.tx = tx;
      return this;
    }

    @Override
    public final Bluetooth build() {
      return new Bluetooth(this);
    }
  }
}
