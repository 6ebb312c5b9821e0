/*
 * Immutable Wire protocol buffer message with a string UUID (tag 1) and unsigned 32-bit major and
 * minor values (tags 2 and 3). You can create one in two ways: pass all three values to the public
 * constructor, or fill a Builder and call build, which goes through the private constructor.
 * Equality and the cached hash code depend only on these three fields.
 */
package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BeaconRegion extends Message {

  /**
   * Defaults for absent fields. The constructor does not substitute them, so an unset field stays
   * null.
   */
  public static final Integer DEFAULT_MAJOR = 0;

  public static final Integer DEFAULT_MINOR = 0;

  public static final String DEFAULT_UUID = "";

  @ProtoField(
      tag = 2,
      type = Message.Datatype.UINT32
  )
  public final Integer major;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.UINT32
  )
  public final Integer minor;

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public final String UUID;

  /**
   * Arguments are stored exactly as given, null included, and their order matches tag order.
   */
  public BeaconRegion(String UUID, Integer major, Integer minor) {
    this.UUID = UUID;
    this.major = major;
    this.minor = minor;
  }

  private BeaconRegion(Builder builder) {
    this(builder.UUID, builder.major, builder.minor);
    setBuilder(builder);
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BeaconRegion)) return false;
    BeaconRegion o = (BeaconRegion) other;
    return equals(UUID, o.UUID)
        && equals(major, o.major)
        && equals(minor, o.minor);
  }

  @Override
  public final int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed. For UUID null,
    // major 1, minor 2, the result goes 0, then 0*37+1 = 1, then 1*37+2 = 39.
    int result = hashCode;
    if (result == 0) {
      result = UUID != null ? UUID.hashCode() : 0;
      result = result * 37 + (major != null ? major.hashCode() : 0);
      result = result * 37 + (minor != null ? minor.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<BeaconRegion> {

    public Integer major;

    public Integer minor;

    public String UUID;

    public Builder() {
    }

    public Builder(BeaconRegion message) {
      super(message);
      if (message == null) return;
      this.UUID = message.UUID;
      this.major = message.major;
      this.minor = message.minor;
    }

    public final Builder major(Integer major) {
      this.major = major;
      return this;
    }

    public final Builder minor(Integer minor) {
      this.minor = minor;
      return this;
    }

    public final Builder UUID(String UUID) {
      this.UUID = UUID;
      return this;
    }

    @Override
    public final BeaconRegion build() {
      return new BeaconRegion(this);
    }
  }
}
