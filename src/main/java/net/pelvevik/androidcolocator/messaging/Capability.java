/*
 * Immutable Wire protocol buffer message with eight device status values: seven Boolean flags and
 * an unsigned 64-bit expiryTime. Values arrive either through the eight-argument constructor,
 * whose parameters follow tag order 1 to 8, or through a Builder whose build calls the private
 * constructor. Equality and the cached hash code use only these eight fields, so two instances
 * with equal values behave as the same map key.
 */
package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Capability extends Message {

  /**
   * Defaults for absent fields. The constructor keeps null as null, so an unset flag is distinct
   * from false.
   */
  public static final Boolean DEFAULT_CANADVERTISE = false;

  public static final Long DEFAULT_EXPIRYTIME = 0L;

  public static final Boolean DEFAULT_FOREGROUNDSERVICE = false;

  public static final Boolean DEFAULT_HASBLE = false;

  public static final Boolean DEFAULT_HASLOCATIONPERMISSION = false;

  public static final Boolean DEFAULT_ISBTON = false;

  public static final Boolean DEFAULT_ISGPSON = false;

  public static final Boolean DEFAULT_RTT = false;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.BOOL
  )
  public final Boolean canAdvertise;

  /**
   * UINT64 is held in a signed Long, so values above Long.MAX_VALUE read back as negative.
   */
  @ProtoField(
      tag = 7,
      type = Message.Datatype.UINT64
  )
  public final Long expiryTime;

  @ProtoField(
      tag = 6,
      type = Message.Datatype.BOOL
  )
  public final Boolean foregroundService;

  @ProtoField(
      tag = 1,
      type = Message.Datatype.BOOL
  )
  public final Boolean hasBle;

  @ProtoField(
      tag = 4,
      type = Message.Datatype.BOOL
  )
  public final Boolean hasLocationPermission;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.BOOL
  )
  public final Boolean isBTOn;

  @ProtoField(
      tag = 5,
      type = Message.Datatype.BOOL
  )
  public final Boolean isGPSOn;

  @ProtoField(
      tag = 8,
      type = Message.Datatype.BOOL
  )
  public final Boolean rtt;

  /**
   * Fields are declared alphabetically, but parameters follow tag numbers, so hasBle comes first
   * and rtt last.
   */
  public Capability(Boolean hasBle, Boolean canAdvertise, Boolean isBTOn,
      Boolean hasLocationPermission, Boolean isGPSOn, Boolean foregroundService, Long expiryTime,
      Boolean rtt) {
    this.hasBle = hasBle;
    this.canAdvertise = canAdvertise;
    this.isBTOn = isBTOn;
    this.hasLocationPermission = hasLocationPermission;
    this.isGPSOn = isGPSOn;
    this.foregroundService = foregroundService;
    this.expiryTime = expiryTime;
    this.rtt = rtt;
  }

  /**
   * The builder's fields are read in the public constructor's parameter order. Swapping two
   * arguments here would silently mix up two values of the same Boolean type.
   */
  private Capability(Builder builder) {
    this(builder.hasBle, builder.canAdvertise, builder.isBTOn, builder.hasLocationPermission, builder.isGPSOn, builder.foregroundService, builder.expiryTime, builder.rtt);
    setBuilder(builder);
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Capability)) return false;
    Capability o = (Capability) other;
    // A null flag equals only another null, so an instance with isGPSOn unset differs from one
    // with isGPSOn false.
    return equals(hasBle, o.hasBle)
        && equals(canAdvertise, o.canAdvertise)
        && equals(isBTOn, o.isBTOn)
        && equals(hasLocationPermission, o.hasLocationPermission)
        && equals(isGPSOn, o.isGPSOn)
        && equals(foregroundService, o.foregroundService)
        && equals(expiryTime, o.expiryTime)
        && equals(rtt, o.rtt);
  }

  @Override
  public final int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed.
    // Boolean.hashCode gives 1231 for true and 1237 for false, so hasBle true starts the result at
    // 1231. Each further field then multiplies by 37 and adds its own hash, or 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = hasBle != null ? hasBle.hashCode() : 0;
      result = result * 37 + (canAdvertise != null ? canAdvertise.hashCode() : 0);
      result = result * 37 + (isBTOn != null ? isBTOn.hashCode() : 0);
      result = result * 37 + (hasLocationPermission != null ? hasLocationPermission.hashCode() : 0);
      result = result * 37 + (isGPSOn != null ? isGPSOn.hashCode() : 0);
      result = result * 37 + (foregroundService != null ? foregroundService.hashCode() : 0);
      result = result * 37 + (expiryTime != null ? expiryTime.hashCode() : 0);
      result = result * 37 + (rtt != null ? rtt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Capability> {

    public Boolean canAdvertise;

    public Long expiryTime;

    public Boolean foregroundService;

    public Boolean hasBle;

    public Boolean hasLocationPermission;

    public Boolean isBTOn;

    public Boolean isGPSOn;

    public Boolean rtt;

    public Builder() {
    }

    /**
     * Passing null gives an empty builder, the same as the no-argument constructor. Otherwise
     * every field is copied, so build can reproduce the message or a modified copy of it.
     */
    public Builder(Capability message) {
      super(message);
      if (message == null) return;
      this.hasBle = message.hasBle;
      this.canAdvertise = message.canAdvertise;
      this.isBTOn = message.isBTOn;
      this.hasLocationPermission = message.hasLocationPermission;
      this.isGPSOn = message.isGPSOn;
      this.foregroundService = message.foregroundService;
      this.expiryTime = message.expiryTime;
      this.rtt = message.rtt;
    }

    public final Builder canAdvertise(Boolean canAdvertise) {
      this.canAdvertise = canAdvertise;
      return this;
    }

    public final Builder expiryTime(Long expiryTime) {
      this.expiryTime = expiryTime;
      return this;
    }

    public final Builder foregroundService(Boolean foregroundService) {
      this.foregroundService = foregroundService;
      return this;
    }

    public final Builder hasBle(Boolean hasBle) {
      this.hasBle = hasBle;
      return this;
    }

    public final Builder hasLocationPermission(Boolean hasLocationPermission) {
      this.hasLocationPermission = hasLocationPermission;
      return this;
    }

    public final Builder isBTOn(Boolean isBTOn) {
      this.isBTOn = isBTOn;
      return this;
    }

    public final Builder isGPSOn(Boolean isGPSOn) {
      this.isGPSOn = isGPSOn;
      return this;
    }

    public final Builder rtt(Boolean rtt) {
      this.rtt = rtt;
      return this;
    }

    /**
     * Fields still null stay null in the result, because build fills in no defaults.
     */
    @Override
    public final Capability build() {
      return new Capability(this);
    }
  }
}
