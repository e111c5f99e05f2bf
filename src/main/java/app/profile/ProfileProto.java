/*
 * Defines two message types, Measurement and UserProfile, each with a Builder and a read-only
 * interface that both the message and its builder implement. Each singular field's presence is one
 * bit in bitField0_. Setters and parsing set that bit and clear methods drop it. writeTo,
 * getSerializedSize, the required-field check and merging all consult it. Messages come either
 * from newBuilder(), whose Builder edits a private instance after copyOnWrite, or from the
 * parseFrom family, which runs the MERGE_FROM_STREAM case of dynamicMethod on a fresh instance.
 * Each type keeps one frozen default instance, made in a static block, that builders, parsers and
 * clear methods start from.
 */
package app.profile;

import com.google.protobuf.AbstractMessageLite;

/**
 * Groups the two message classes and their read-only interfaces under one outer class, which the
 * private constructor below keeps from being instantiated.
 */
public final class ProfileProto {
  private ProfileProto() {}
  /**
   * Leaves the registry untouched, because neither message in this class declares extensions;
   * passing a registry to the parse methods therefore changes nothing about how fields are read.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Message with required name, unit and index and optional depth, description, value and comment.
   * The three required fields must all be present before the message counts as initialized in
   * IS_INITIALIZED. Its fields change only through the private setters, which outside code reaches
   * through the Builder after copyOnWrite.
   */
  public  static final class Measurement extends
      com.google.protobuf.GeneratedMessageLite<
          Measurement, Measurement.Builder> implements
      MeasurementOrBuilder {
    /**
     * Starts every string field at an empty string instead of null, so an unset string field reads
     * as empty. Numeric fields keep Java's zero defaults and bitField0_ starts at 0, meaning no
     * field is present yet.
     */
    private Measurement() {
      name_ = "";
      unit_ = "";
      description_ = "";
      comment_ = "";
    }
    /**
     * Presence bits in field order: 0x01 name, 0x02 unit, 0x04 index, 0x08 depth, 0x10
     * description, 0x20 value, 0x40 comment. For example, a message with only name and value set
     * holds 0x21.
     */
    private int bitField0_;
    /**
     * Cached answer of the required-field check: -1 not yet computed, 0 a required field is
     * missing, 1 all required fields present; written by IS_INITIALIZED and
     * SET_MEMOIZED_IS_INITIALIZED.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Field number 1 joins wire type 2 (length-delimited) to give the tag MERGE_FROM_STREAM
     * matches for name: (1 << 3) | 2 = 10.
     */
    public static final int NAME_FIELD_NUMBER = 1;
    private java.lang.String name_;
    /**
     * <code>required string name = 1;</code>
     */
    public boolean hasName() {
      // Presence comes from bit 0x01, not from the string's content, so a name explicitly set to
      // an empty string still reports true and is written by writeTo.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string name = 1;</code>
     */
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>required string name = 1;</code>
     */
    public com.google.protobuf.ByteString
        getNameBytes() {
      // Encodes the current string to UTF-8 on every call and returns a new ByteString each time;
      // nothing is cached, so calling it in a loop repeats the encoding.
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>required string name = 1;</code>
     */
    private void setName(
        java.lang.String value) {
      // Null is rejected before the presence bit is touched, so a failed call leaves both
      // bitField0_ and name_ as they were.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      name_ = value;
    }
    /**
     * <code>required string name = 1;</code>
     */
    private void clearName() {
      // Drops bit 0x01 and restores the default instance's name, the empty string its constructor
      // set; afterwards hasName() is false and writeTo omits field 1.
      bitField0_ = (bitField0_ & ~0x00000001);
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>required string name = 1;</code>
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      // Decodes the bytes as UTF-8; Java's decoder replaces malformed sequences with replacement
      // characters instead of failing, so invalid input is stored altered rather than rejected.
      name_ = value.toStringUtf8();
    }

    /**
     * Unit is field 2, also length-delimited, so the parser matches tag (2 << 3) | 2 = 18 for it.
     */
    public static final int UNIT_FIELD_NUMBER = 2;
    private java.lang.String unit_;
    /**
     * <code>required string unit = 2;</code>
     */
    public boolean hasUnit() {
      // Bit 0x02 marks unit as present; unit is one of the three fields IS_INITIALIZED requires.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string unit = 2;</code>
     */
    public java.lang.String getUnit() {
      return unit_;
    }
    /**
     * <code>required string unit = 2;</code>
     */
    public com.google.protobuf.ByteString
        getUnitBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(unit_);
    }
    /**
     * <code>required string unit = 2;</code>
     */
    private void setUnit(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      unit_ = value;
    }
    /**
     * <code>required string unit = 2;</code>
     */
    private void clearUnit() {
      // Drops bit 0x02 and restores the empty default; because unit is required, the message then
      // fails IS_INITIALIZED until unit is set again.
      bitField0_ = (bitField0_ & ~0x00000002);
      unit_ = getDefaultInstance().getUnit();
    }
    /**
     * <code>required string unit = 2;</code>
     */
    private void setUnitBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      unit_ = value.toStringUtf8();
    }

    /**
     * Index is field 3 encoded as a varint (wire type 0), so its tag is (3 << 3) | 0 = 24.
     */
    public static final int INDEX_FIELD_NUMBER = 3;
    private int index_;
    /**
     * <code>required int32 index = 3;</code>
     */
    public boolean hasIndex() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required int32 index = 3;</code>
     */
    public int getIndex() {
      return index_;
    }
    /**
     * <code>required int32 index = 3;</code>
     */
    private void setIndex(int value) {
      // Integer setters take any int with no range or null check, and the bit is set even for 0,
      // so setIndex(0) makes index present and written.
      bitField0_ |= 0x00000004;
      index_ = value;
    }
    /**
     * <code>required int32 index = 3;</code>
     */
    private void clearIndex() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Resets index to 0 and drops bit 0x04; since index is required, the message then fails
      // IS_INITIALIZED until index is set again.
      index_ = 0;
    }

    /**
     * Depth is field 4 as a varint, giving tag (4 << 3) | 0 = 32.
     */
    public static final int DEPTH_FIELD_NUMBER = 4;
    private int depth_;
    /**
     * <code>optional int32 depth = 4;</code>
     */
    public boolean hasDepth() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int32 depth = 4;</code>
     */
    public int getDepth() {
      // Returns 0 both when depth is unset and when it was set to 0; only hasDepth() tells the two
      // apart.
      return depth_;
    }
    /**
     * <code>optional int32 depth = 4;</code>
     */
    private void setDepth(int value) {
      bitField0_ |= 0x00000008;
      depth_ = value;
    }
    /**
     * <code>optional int32 depth = 4;</code>
     */
    private void clearDepth() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Resetting the value to 0 keeps getDepth() consistent with a message that never had depth
      // set.
      depth_ = 0;
    }

    /**
     * Description is field 5, length-delimited, giving tag (5 << 3) | 2 = 42.
     */
    public static final int DESCRIPTION_FIELD_NUMBER = 5;
    private java.lang.String description_;
    /**
     * <code>optional string description = 5;</code>
     */
    public boolean hasDescription() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string description = 5;</code>
     */
    public java.lang.String getDescription() {
      return description_;
    }
    /**
     * <code>optional string description = 5;</code>
     */
    public com.google.protobuf.ByteString
        getDescriptionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(description_);
    }
    /**
     * <code>optional string description = 5;</code>
     */
    private void setDescription(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      // The string is stored as given; an empty description still sets bit 0x10 and is written as
      // a field with length 0.
      description_ = value;
    }
    /**
     * <code>optional string description = 5;</code>
     */
    private void clearDescription() {
      bitField0_ = (bitField0_ & ~0x00000010);
      description_ = getDefaultInstance().getDescription();
    }
    /**
     * <code>optional string description = 5;</code>
     */
    private void setDescriptionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      description_ = value.toStringUtf8();
    }

    /**
     * Value is field 6, a double carried as fixed 64 bits (wire type 1), so its tag is (6 << 3) |
     * 1 = 49 and its data always takes 8 bytes.
     */
    public static final int VALUE_FIELD_NUMBER = 6;
    private double value_;
    /**
     * <code>optional double value = 6;</code>
     */
    public boolean hasValue() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional double value = 6;</code>
     */
    public double getValue() {
      return value_;
    }
    /**
     * <code>optional double value = 6;</code>
     */
    private void setValue(double value) {
      bitField0_ |= 0x00000020;
      value_ = value;
    }
    /**
     * <code>optional double value = 6;</code>
     */
    private void clearValue() {
      bitField0_ = (bitField0_ & ~0x00000020);
      // Clearing stores 0D and drops bit 0x20, so getValue() returns 0.0 and writeTo skips field
      // 6.
      value_ = 0D;
    }

    /**
     * Comment is field 7, length-delimited, giving tag (7 << 3) | 2 = 58.
     */
    public static final int COMMENT_FIELD_NUMBER = 7;
    private java.lang.String comment_;
    /**
     * <code>optional string comment = 7;</code>
     */
    public boolean hasComment() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional string comment = 7;</code>
     */
    public java.lang.String getComment() {
      return comment_;
    }
    /**
     * <code>optional string comment = 7;</code>
     */
    public com.google.protobuf.ByteString
        getCommentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(comment_);
    }
    /**
     * <code>optional string comment = 7;</code>
     */
    private void setComment(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      comment_ = value;
    }
    /**
     * <code>optional string comment = 7;</code>
     */
    private void clearComment() {
      bitField0_ = (bitField0_ & ~0x00000040);
      // Restores the default's empty comment and drops bit 0x40, the highest bit Measurement uses.
      comment_ = getDefaultInstance().getComment();
    }
    /**
     * <code>optional string comment = 7;</code>
     */
    private void setCommentBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      comment_ = value.toStringUtf8();
    }

    /**
     * Writes the present fields in ascending field-number order, each guarded by its presence bit,
     * then the unknown fields. Presence decides, not value: depth set to 0 is still written as two
     * bytes (tag 32, varint 0), while an unset depth writes nothing. Required fields are not
     * checked here, so a message lacking name is serialized without it.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getName());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getUnit());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, index_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, depth_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, getDescription());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeDouble(6, value_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, getComment());
      }
      // Appends fields with numbers this message does not know, which parsing kept in
      // unknownFields, so such data survives a read-then-write round trip.
      unknownFields.writeTo(output);
    }

    /**
     * Adds up the encoded size of every present field plus the unknown fields and caches the total
     * in memoizedSerializedSize, where -1 means not yet computed. Nothing in this method resets
     * the cache, so the stored size is right only while fields stay unchanged after the first
     * call.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A string costs one tag byte, a varint length and its UTF-8 bytes; a name of three ASCII
        // letters takes 1 + 1 + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getName());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getUnit());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // An int32 costs a tag byte plus its varint, and negative values are sign-extended to 64
        // bits: index 5 takes 1 + 1 = 2 bytes, while index -1 takes 1 + 10 = 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, index_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, depth_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getDescription());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // A double takes 1 tag byte plus 8 data bytes, 9 in total, whatever its value.
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(6, value_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getComment());
      }
      size += unknownFields.getSerializedSize();
      // Storing the total lets later calls, such as writing a length prefix and then the body,
      // return at once without walking the fields again.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * The parseFrom overloads all delegate to the library with DEFAULT_INSTANCE as prototype. The
     * library creates a fresh instance, runs MERGE_FROM_STREAM on it, and throws
     * InvalidProtocolBufferException when the bytes are malformed or name, unit or index is
     * missing.
     */
    public static app.profile.ProfileProto.Measurement parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static app.profile.ProfileProto.Measurement parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static app.profile.ProfileProto.Measurement parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static app.profile.ProfileProto.Measurement parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads until the stream ends, so the stream must hold exactly one message; to read several
     * messages one after another use parseDelimitedFrom.
     */
    public static app.profile.ProfileProto.Measurement parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static app.profile.ProfileProto.Measurement parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message, reads only that many bytes, and leaves
     * the stream at the start of whatever follows.
     */
    public static app.profile.ProfileProto.Measurement parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static app.profile.ProfileProto.Measurement parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the stream's current position to its end or current limit, letting a caller parse
     * a message embedded in a larger input.
     */
    public static app.profile.ProfileProto.Measurement parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static app.profile.ProfileProto.Measurement parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the shared default instance; the returned Builder copies it before its first
     * change, so the default itself is never edited.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies every field present in prototype, judged by its presence bits, into a new builder;
     * fields unset in prototype stay unset in the builder.
     */
    public static Builder newBuilder(app.profile.ProfileProto.Measurement prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for a Measurement. Reads go straight to the wrapped instance, and each setter
     * or clear calls copyOnWrite first. copyOnWrite gives the builder its own copy once a message
     * has been built from it, so that earlier message keeps its values. Mutators return this for
     * chaining, and the library's build() rejects a result still missing name, unit or index.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          app.profile.ProfileProto.Measurement, Builder> implements
        app.profile.ProfileProto.MeasurementOrBuilder {
      // Construct using app.profile.ProfileProto.Measurement.newBuilder()
      private Builder() {
        // Hands the default instance to the base class, which makes a new mutable instance from it
        // via NEW_MUTABLE_INSTANCE, so builder edits never reach DEFAULT_INSTANCE.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required string name = 1;</code>
       */
      public boolean hasName() {
        // Builder reads delegate to the current instance, so they see every change made through
        // this builder so far.
        return instance.hasName();
      }
      /**
       * <code>required string name = 1;</code>
       */
      public java.lang.String getName() {
        return instance.getName();
      }
      /**
       * <code>required string name = 1;</code>
       */
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>required string name = 1;</code>
       */
      public Builder setName(
          java.lang.String value) {
        // copyOnWrite has to run before the change; without it a setter called after build() would
        // alter the message already handed out.
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>required string name = 1;</code>
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>required string name = 1;</code>
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        // A null ByteString makes the instance's setter throw after copyOnWrite has run, so the
        // builder may hold a fresh copy, but no field changes.
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>required string unit = 2;</code>
       */
      public boolean hasUnit() {
        return instance.hasUnit();
      }
      /**
       * <code>required string unit = 2;</code>
       */
      public java.lang.String getUnit() {
        return instance.getUnit();
      }
      /**
       * <code>required string unit = 2;</code>
       */
      public com.google.protobuf.ByteString
          getUnitBytes() {
        return instance.getUnitBytes();
      }
      /**
       * <code>required string unit = 2;</code>
       */
      public Builder setUnit(
          java.lang.String value) {
        copyOnWrite();
        instance.setUnit(value);
        return this;
      }
      /**
       * <code>required string unit = 2;</code>
       */
      public Builder clearUnit() {
        copyOnWrite();
        instance.clearUnit();
        return this;
      }
      /**
       * <code>required string unit = 2;</code>
       */
      public Builder setUnitBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUnitBytes(value);
        return this;
      }

      /**
       * <code>required int32 index = 3;</code>
       */
      public boolean hasIndex() {
        return instance.hasIndex();
      }
      /**
       * <code>required int32 index = 3;</code>
       */
      public int getIndex() {
        return instance.getIndex();
      }
      /**
       * <code>required int32 index = 3;</code>
       */
      public Builder setIndex(int value) {
        // No range check applies, so negative indexes are accepted and later cost ten bytes each
        // on the wire.
        copyOnWrite();
        instance.setIndex(value);
        return this;
      }
      /**
       * <code>required int32 index = 3;</code>
       */
      public Builder clearIndex() {
        // Clearing a required field through the builder is allowed; the missing field only
        // surfaces when build() or an initialization check runs.
        copyOnWrite();
        instance.clearIndex();
        return this;
      }

      /**
       * <code>optional int32 depth = 4;</code>
       */
      public boolean hasDepth() {
        return instance.hasDepth();
      }
      /**
       * <code>optional int32 depth = 4;</code>
       */
      public int getDepth() {
        return instance.getDepth();
      }
      /**
       * <code>optional int32 depth = 4;</code>
       */
      public Builder setDepth(int value) {
        copyOnWrite();
        instance.setDepth(value);
        return this;
      }
      /**
       * <code>optional int32 depth = 4;</code>
       */
      public Builder clearDepth() {
        copyOnWrite();
        instance.clearDepth();
        return this;
      }

      /**
       * <code>optional string description = 5;</code>
       */
      public boolean hasDescription() {
        return instance.hasDescription();
      }
      /**
       * <code>optional string description = 5;</code>
       */
      public java.lang.String getDescription() {
        return instance.getDescription();
      }
      /**
       * <code>optional string description = 5;</code>
       */
      public com.google.protobuf.ByteString
          getDescriptionBytes() {
        return instance.getDescriptionBytes();
      }
      /**
       * <code>optional string description = 5;</code>
       */
      public Builder setDescription(
          java.lang.String value) {
        copyOnWrite();
        instance.setDescription(value);
        return this;
      }
      /**
       * <code>optional string description = 5;</code>
       */
      public Builder clearDescription() {
        copyOnWrite();
        instance.clearDescription();
        return this;
      }
      /**
       * <code>optional string description = 5;</code>
       */
      public Builder setDescriptionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDescriptionBytes(value);
        return this;
      }

      /**
       * <code>optional double value = 6;</code>
       */
      public boolean hasValue() {
        return instance.hasValue();
      }
      /**
       * <code>optional double value = 6;</code>
       */
      public double getValue() {
        return instance.getValue();
      }
      /**
       * <code>optional double value = 6;</code>
       */
      public Builder setValue(double value) {
        // Any double is accepted, including NaN and infinities, and is stored and written bit for
        // bit.
        copyOnWrite();
        instance.setValue(value);
        return this;
      }
      /**
       * <code>optional double value = 6;</code>
       */
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }

      /**
       * <code>optional string comment = 7;</code>
       */
      public boolean hasComment() {
        return instance.hasComment();
      }
      /**
       * <code>optional string comment = 7;</code>
       */
      public java.lang.String getComment() {
        return instance.getComment();
      }
      /**
       * <code>optional string comment = 7;</code>
       */
      public com.google.protobuf.ByteString
          getCommentBytes() {
        return instance.getCommentBytes();
      }
      /**
       * <code>optional string comment = 7;</code>
       */
      public Builder setComment(
          java.lang.String value) {
        copyOnWrite();
        instance.setComment(value);
        return this;
      }
      /**
       * <code>optional string comment = 7;</code>
       */
      public Builder clearComment() {
        copyOnWrite();
        instance.clearComment();
        return this;
      }
      /**
       * <code>optional string comment = 7;</code>
       */
      public Builder setCommentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCommentBytes(value);
        return this;
      }
    }

    /**
     * Single entry point through which the library asks this type for its behaviour: creating
     * instances, checking required fields, freezing, making builders, merging, parsing, and
     * handing out the default instance or parser. What arg0 and arg1 hold depends on the case, as
     * each case's casts show, and an unknown request fails with UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Returns a blank instance built by the private constructor; the library uses such
          // instances as parse targets and as a builder's working copies.
          return new app.profile.ProfileProto.Measurement();
        }
        case IS_INITIALIZED: {
          // Returns DEFAULT_INSTANCE to mean initialized and null to mean a required field is
          // missing, consulting the cached answer first so repeated checks cost nothing.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // When arg0 is false the answer is computed but not stored, so a later change to the
          // fields is not hidden behind an old result.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Required fields are checked in field order and the first missing one ends the check;
          // optional fields never affect the result. A message with name and unit but no index
          // yields null and, when memoizing, stores 0.
          if (!hasName()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasUnit()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasIndex()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Reaching this point means name, unit and index are all present, so 1 can be cached
          // when the caller allows it.
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Measurement has no repeated fields, so this case has nothing of its own to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // The library calls this through toBuilder(), which is how newBuilder() obtains its
          // Builder.
          return new Builder();
        }
        case VISIT: {
          // Applies the visitor to each field paired with the same field of other, passing both
          // presence flags. With the library's merge visitor, a field present in other replaces
          // ours and an unset one is skipped. Other visitors use the same pairs to compare or
          // hash.
          Visitor visitor = (Visitor) arg0;
          app.profile.ProfileProto.Measurement other = (app.profile.ProfileProto.Measurement) arg1;
          name_ = visitor.visitString(hasName(), name_,
              other.hasName(), other.name_);
          unit_ = visitor.visitString(hasUnit(), unit_,
              other.hasUnit(), other.unit_);
          index_ = visitor.visitInt(hasIndex(), index_,
              other.hasIndex(), other.index_);
          depth_ = visitor.visitInt(hasDepth(), depth_,
              other.hasDepth(), other.depth_);
          description_ = visitor.visitString(hasDescription(), description_,
              other.hasDescription(), other.description_);
          value_ = visitor.visitDouble(hasValue(), value_,
              other.hasValue(), other.value_);
          comment_ = visitor.visitString(hasComment(), comment_,
              other.hasComment(), other.comment_);
          // Only a merge adds other's presence bits; ORing keeps a field present if either side
          // had it, so 0x03 merged with 0x04 gives 0x07. Other visitors leave presence untouched.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // Reads tags until the input ends, storing each known field and setting its bit as it
          // arrives. A field seen twice keeps its last value. Parsing into an instance that
          // already holds data merges into it: fields absent from the bytes keep their current
          // values.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 marks the end of the input, which stops the loop.
                case 0:
                  done = true;
                  break;
                // Tags not listed here, including known field numbers arriving with an unexpected
                // wire type, are kept in the unknown-field store for writeTo; a false result from
                // parseUnknownField stops the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // The whole string is read before bit 0x01 is set, so a failed read leaves name_
                // and its bit as they were.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  name_ = s;
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  unit_ = s;
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  index_ = input.readInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  depth_ = input.readInt32();
                  break;
                }
                case 42: {
                  String s = input.readString();
                  bitField0_ |= 0x00000010;
                  description_ = s;
                  break;
                }
                // Tag 49 is field 6 with wire type 1, so exactly eight bytes are read as a
                // little-endian double.
                case 49: {
                  bitField0_ |= 0x00000020;
                  value_ = input.readDouble();
                  break;
                }
                case 58: {
                  String s = input.readString();
                  bitField0_ |= 0x00000040;
                  comment_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so a parse failure leaves wrapped in a
            // RuntimeException, carrying the partly filled message as its unfinished message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // A plain I/O failure is first turned into an InvalidProtocolBufferException with the
            // same message, so callers find one exception type inside the wrapper either way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Reached directly and also by fall-through from MERGE_FROM_STREAM once its loop ends, so
        // a finished parse returns DEFAULT_INSTANCE while the parsed data stays in this instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the parser lazily with double-checked locking: the volatile read skips the
          // lock once PARSER is set, and the second read inside the lock keeps two threads from
          // each installing a parser.
          com.google.protobuf.Parser<app.profile.ProfileProto.Measurement> parser = PARSER;
          if (parser == null) {
            synchronized (app.profile.ProfileProto.Measurement.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<app.profile.ProfileProto.Measurement>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      // The protobuf runtime of the build (3.5.1) keeps the IS_INITIALIZED result through these.
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Returns the raw cached byte (-1, 0 or 1), boxed, without running the check.
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        // A non-null arg0 records initialized (1) and null records missing (0), matching the
        // DEFAULT_INSTANCE-or-null convention of IS_INITIALIZED.
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      default:
        // Any request not handled above is refused rather than answered with a wrong default.
        throw new UnsupportedOperationException();
      }
    }


    /**
     * Shared frozen prototype that builders, parsers and clear methods read from; it must never be
     * modified.
     */
    private static final app.profile.ProfileProto.Measurement DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Measurement();
      // Freezing happens right after construction, before the instance is reachable elsewhere,
      // through the same MAKE_IMMUTABLE path that built messages take.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static app.profile.ProfileProto.Measurement getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Starts null and is filled once by GET_PARSER; volatile lets other threads see the finished
     * parser without taking the lock.
     */
    private static volatile com.google.protobuf.Parser<Measurement> PARSER;

    public static com.google.protobuf.Parser<Measurement> parser() {
      // Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so every caller
      // shares the same lazily created parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Message with required priority and title, ten optional singular fields and a repeated tags
   * list; only priority and title decide whether it counts as initialized. Singular fields follow
   * the same presence-bit pattern as Measurement, while tags has no bit and is simply empty or
   * not.
   */
  public  static final class UserProfile extends
      com.google.protobuf.GeneratedMessageLite<
          UserProfile, UserProfile.Builder> implements
      UserProfileOrBuilder {
    private UserProfile() {
      title_ = "";
      subtitle_ = "";
      author_ = "";
      source_ = "";
      region_ = "";
      language_ = "";
      status_ = "";
      origin_ = "";
      // Tags start as the library's shared empty list, which is frozen, so the first addition must
      // replace it with a mutable copy.
      tags_ = emptyProtobufList();
      version_ = "";
    }
    /**
     * Presence bits in field order from 0x0001 priority to 0x0800 origin; tags has no bit, so
     * version, field 14, takes 0x1000. A message with only priority and title set holds 0x0003.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    /**
     * Priority is field 1 as a varint, giving tag (1 << 3) | 0 = 8.
     */
    public static final int PRIORITY_FIELD_NUMBER = 1;
    private int priority_;
    /**
     * <code>required int32 priority = 1;</code>
     */
    public boolean hasPriority() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required int32 priority = 1;</code>
     */
    public int getPriority() {
      return priority_;
    }
    /**
     * <code>required int32 priority = 1;</code>
     */
    private void setPriority(int value) {
      // The bit is set even for 0, so setting priority to 0 satisfies the required-field check.
      bitField0_ |= 0x00000001;
      priority_ = value;
    }
    /**
     * <code>required int32 priority = 1;</code>
     */
    private void clearPriority() {
      // Priority is required, so after this the message fails IS_INITIALIZED until priority is set
      // again.
      bitField0_ = (bitField0_ & ~0x00000001);
      priority_ = 0;
    }

    /**
     * Title is field 2, length-delimited, giving tag 18, the same number unit uses in Measurement,
     * since tags only depend on field number and wire type.
     */
    public static final int TITLE_FIELD_NUMBER = 2;
    private java.lang.String title_;
    /**
     * <code>required string title = 2;</code>
     */
    public boolean hasTitle() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string title = 2;</code>
     */
    public java.lang.String getTitle() {
      return title_;
    }
    /**
     * <code>required string title = 2;</code>
     */
    public com.google.protobuf.ByteString
        getTitleBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(title_);
    }
    /**
     * <code>required string title = 2;</code>
     */
    private void setTitle(
        java.lang.String value) {
      // Null is refused before bit 0x02 changes, so a failed call leaves title and its presence as
      // they were.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      title_ = value;
    }
    /**
     * <code>required string title = 2;</code>
     */
    private void clearTitle() {
      bitField0_ = (bitField0_ & ~0x00000002);
      title_ = getDefaultInstance().getTitle();
    }
    /**
     * <code>required string title = 2;</code>
     */
    private void setTitleBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      title_ = value.toStringUtf8();
    }

    /**
     * Subtitle is field 3, length-delimited, giving tag (3 << 3) | 2 = 26.
     */
    public static final int SUBTITLE_FIELD_NUMBER = 3;
    private java.lang.String subtitle_;
    /**
     * <code>optional string subtitle = 3;</code>
     */
    public boolean hasSubtitle() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string subtitle = 3;</code>
     */
    public java.lang.String getSubtitle() {
      return subtitle_;
    }
    /**
     * <code>optional string subtitle = 3;</code>
     */
    public com.google.protobuf.ByteString
        getSubtitleBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(subtitle_);
    }
    /**
     * <code>optional string subtitle = 3;</code>
     */
    private void setSubtitle(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      subtitle_ = value;
    }
    /**
     * <code>optional string subtitle = 3;</code>
     */
    private void clearSubtitle() {
      bitField0_ = (bitField0_ & ~0x00000004);
      subtitle_ = getDefaultInstance().getSubtitle();
    }
    /**
     * <code>optional string subtitle = 3;</code>
     */
    private void setSubtitleBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      subtitle_ = value.toStringUtf8();
    }

    /**
     * Rank is field 4 as a varint (tag 32) and level is field 5 (tag 40); both report 0 when
     * unset, so check hasRank() or hasLevel() to tell.
     */
    public static final int RANK_FIELD_NUMBER = 4;
    private int rank_;
    /**
     * <code>optional int32 rank = 4;</code>
     */
    public boolean hasRank() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int32 rank = 4;</code>
     */
    public int getRank() {
      return rank_;
    }
    /**
     * <code>optional int32 rank = 4;</code>
     */
    private void setRank(int value) {
      bitField0_ |= 0x00000008;
      rank_ = value;
    }
    /**
     * <code>optional int32 rank = 4;</code>
     */
    private void clearRank() {
      bitField0_ = (bitField0_ & ~0x00000008);
      rank_ = 0;
    }

    public static final int LEVEL_FIELD_NUMBER = 5;
    private int level_;
    /**
     * <code>optional int32 level = 5;</code>
     */
    public boolean hasLevel() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int32 level = 5;</code>
     */
    public int getLevel() {
      return level_;
    }
    /**
     * <code>optional int32 level = 5;</code>
     */
    private void setLevel(int value) {
      bitField0_ |= 0x00000010;
      level_ = value;
    }
    /**
     * <code>optional int32 level = 5;</code>
     */
    private void clearLevel() {
      bitField0_ = (bitField0_ & ~0x00000010);
      level_ = 0;
    }

    /**
     * Author is field 6, giving tag 50; source, region, language and status follow as fields 7 to
     * 10 with tags 58, 66, 74 and 82.
     */
    public static final int AUTHOR_FIELD_NUMBER = 6;
    private java.lang.String author_;
    /**
     * <code>optional string author = 6;</code>
     */
    public boolean hasAuthor() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string author = 6;</code>
     */
    public java.lang.String getAuthor() {
      return author_;
    }
    /**
     * <code>optional string author = 6;</code>
     */
    public com.google.protobuf.ByteString
        getAuthorBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(author_);
    }
    /**
     * <code>optional string author = 6;</code>
     */
    private void setAuthor(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      author_ = value;
    }
    /**
     * <code>optional string author = 6;</code>
     */
    private void clearAuthor() {
      bitField0_ = (bitField0_ & ~0x00000020);
      author_ = getDefaultInstance().getAuthor();
    }
    /**
     * <code>optional string author = 6;</code>
     */
    private void setAuthorBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      author_ = value.toStringUtf8();
    }

    public static final int SOURCE_FIELD_NUMBER = 7;
    private java.lang.String source_;
    /**
     * <code>optional string source = 7;</code>
     */
    public boolean hasSource() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional string source = 7;</code>
     */
    public java.lang.String getSource() {
      return source_;
    }
    /**
     * <code>optional string source = 7;</code>
     */
    public com.google.protobuf.ByteString
        getSourceBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(source_);
    }
    /**
     * <code>optional string source = 7;</code>
     */
    private void setSource(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      source_ = value;
    }
    /**
     * <code>optional string source = 7;</code>
     */
    private void clearSource() {
      bitField0_ = (bitField0_ & ~0x00000040);
      source_ = getDefaultInstance().getSource();
    }
    /**
     * <code>optional string source = 7;</code>
     */
    private void setSourceBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      source_ = value.toStringUtf8();
    }

    public static final int REGION_FIELD_NUMBER = 8;
    private java.lang.String region_;
    /**
     * <code>optional string region = 8;</code>
     */
    public boolean hasRegion() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string region = 8;</code>
     */
    public java.lang.String getRegion() {
      return region_;
    }
    /**
     * <code>optional string region = 8;</code>
     */
    public com.google.protobuf.ByteString
        getRegionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(region_);
    }
    /**
     * <code>optional string region = 8;</code>
     */
    private void setRegion(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
      region_ = value;
    }
    /**
     * <code>optional string region = 8;</code>
     */
    private void clearRegion() {
      bitField0_ = (bitField0_ & ~0x00000080);
      region_ = getDefaultInstance().getRegion();
    }
    /**
     * <code>optional string region = 8;</code>
     */
    private void setRegionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
      region_ = value.toStringUtf8();
    }

    public static final int LANGUAGE_FIELD_NUMBER = 9;
    private java.lang.String language_;
    /**
     * <code>optional string language = 9;</code>
     */
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional string language = 9;</code>
     */
    public java.lang.String getLanguage() {
      return language_;
    }
    /**
     * <code>optional string language = 9;</code>
     */
    public com.google.protobuf.ByteString
        getLanguageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(language_);
    }
    /**
     * <code>optional string language = 9;</code>
     */
    private void setLanguage(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
      language_ = value;
    }
    /**
     * <code>optional string language = 9;</code>
     */
    private void clearLanguage() {
      bitField0_ = (bitField0_ & ~0x00000100);
      language_ = getDefaultInstance().getLanguage();
    }
    /**
     * <code>optional string language = 9;</code>
     */
    private void setLanguageBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
      language_ = value.toStringUtf8();
    }

    public static final int STATUS_FIELD_NUMBER = 10;
    private java.lang.String status_;
    /**
     * <code>optional string status = 10;</code>
     */
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional string status = 10;</code>
     */
    public java.lang.String getStatus() {
      return status_;
    }
    /**
     * <code>optional string status = 10;</code>
     */
    public com.google.protobuf.ByteString
        getStatusBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(status_);
    }
    /**
     * <code>optional string status = 10;</code>
     */
    private void setStatus(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
      status_ = value;
    }
    /**
     * <code>optional string status = 10;</code>
     */
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000200);
      status_ = getDefaultInstance().getStatus();
    }
    /**
     * <code>optional string status = 10;</code>
     */
    private void setStatusBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
      status_ = value.toStringUtf8();
    }

    /**
     * Weight is field 11 as a varint, giving tag (11 << 3) | 0 = 88, still one byte because it is
     * below 128.
     */
    public static final int WEIGHT_FIELD_NUMBER = 11;
    private int weight_;
    /**
     * <code>optional int32 weight = 11;</code>
     */
    public boolean hasWeight() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional int32 weight = 11;</code>
     */
    public int getWeight() {
      return weight_;
    }
    /**
     * <code>optional int32 weight = 11;</code>
     */
    private void setWeight(int value) {
      bitField0_ |= 0x00000400;
      weight_ = value;
    }
    /**
     * <code>optional int32 weight = 11;</code>
     */
    private void clearWeight() {
      bitField0_ = (bitField0_ & ~0x00000400);
      weight_ = 0;
    }

    /**
     * Origin is field 12, length-delimited, giving tag (12 << 3) | 2 = 98.
     */
    public static final int ORIGIN_FIELD_NUMBER = 12;
    private java.lang.String origin_;
    /**
     * <code>optional string origin = 12;</code>
     */
    public boolean hasOrigin() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional string origin = 12;</code>
     */
    public java.lang.String getOrigin() {
      return origin_;
    }
    /**
     * <code>optional string origin = 12;</code>
     */
    public com.google.protobuf.ByteString
        getOriginBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(origin_);
    }
    /**
     * <code>optional string origin = 12;</code>
     */
    private void setOrigin(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
      origin_ = value;
    }
    /**
     * <code>optional string origin = 12;</code>
     */
    private void clearOrigin() {
      bitField0_ = (bitField0_ & ~0x00000800);
      origin_ = getDefaultInstance().getOrigin();
    }
    /**
     * <code>optional string origin = 12;</code>
     */
    private void setOriginBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
      origin_ = value.toStringUtf8();
    }

    /**
     * Tags are field 13 with wire type 2, so each tag travels as its own record under tag (13 <<
     * 3) | 2 = 106.
     */
    public static final int TAGS_FIELD_NUMBER = 13;
    /**
     * Holds the tags in insertion order, keeping duplicates and empty strings as given. The list
     * may be frozen, either as the shared empty list or after MAKE_IMMUTABLE, so every change goes
     * through ensureTagsIsMutable or the matching check in parsing.
     */
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> tags_;
    /**
     * <code>repeated string tags = 13;</code>
     */
    public java.util.List<java.lang.String>
        getTagsList() {
      // Returns the internal list itself, not a copy; once the message is frozen the list is
      // frozen too, so it cannot be changed through this reference.
      return tags_;
    }
    /**
     * <code>repeated string tags = 13;</code>
     */
    public int getTagsCount() {
      return tags_.size();
    }
    /**
     * <code>repeated string tags = 13;</code>
     */
    public java.lang.String getTags(int index) {
      // Indexes run from 0 to getTagsCount() - 1; any other index fails in the list's get.
      return tags_.get(index);
    }
    /**
     * <code>repeated string tags = 13;</code>
     */
    public com.google.protobuf.ByteString
        getTagsBytes(int index) {
      // Encodes the chosen tag to UTF-8 afresh on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(
          tags_.get(index));
    }
    /**
     * Replaces a frozen list with a mutable copy before any change; without it the first addition
     * on a fresh message would hit the shared empty list, which rejects changes.
     */
    private void ensureTagsIsMutable() {
      if (!tags_.isModifiable()) {
        tags_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tags_);
       }
    }
    /**
     * <code>repeated string tags = 13;</code>
     */
    private void setTags(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTagsIsMutable();
      // Replaces an existing element and cannot append, so index must already exist; use addTags
      // to grow the list.
      tags_.set(index, value);
    }
    /**
     * <code>repeated string tags = 13;</code>
     */
    private void addTags(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTagsIsMutable();
      tags_.add(value);
    }
    /**
     * <code>repeated string tags = 13;</code>
     */
    private void addAllTags(
        java.lang.Iterable<java.lang.String> values) {
      // Appends each value in iteration order after the existing tags, with the copying done by
      // AbstractMessageLite.addAll.
      ensureTagsIsMutable();
      AbstractMessageLite.addAll(
          values, tags_);
    }
    /**
     * <code>repeated string tags = 13;</code>
     */
    private void clearTags() {
      // Swaps in the shared empty list instead of emptying the current one, which also works when
      // the current list is frozen; no presence bit is involved.
      tags_ = emptyProtobufList();
    }
    /**
     * <code>repeated string tags = 13;</code>
     */
    private void addTagsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTagsIsMutable();
      tags_.add(value.toStringUtf8());
    }

    public static final int VERSION_FIELD_NUMBER = 14;
    private java.lang.String version_;
    /**
     * <code>optional string version = 14;</code>
     */
    public boolean hasVersion() {
      // Version takes bit 0x1000 rather than 0x2000 because tags, the field before it, has no bit.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional string version = 14;</code>
     */
    public java.lang.String getVersion() {
      return version_;
    }
    /**
     * <code>optional string version = 14;</code>
     */
    public com.google.protobuf.ByteString
        getVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(version_);
    }
    /**
     * <code>optional string version = 14;</code>
     */
    private void setVersion(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
      version_ = value;
    }
    /**
     * <code>optional string version = 14;</code>
     */
    private void clearVersion() {
      bitField0_ = (bitField0_ & ~0x00001000);
      version_ = getDefaultInstance().getVersion();
    }
    /**
     * <code>optional string version = 14;</code>
     */
    private void setVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
      version_ = value.toStringUtf8();
    }

    /**
     * Writes present singular fields and the tags in ascending field-number order, followed by
     * unknown fields. Required priority and title are not checked here, so a message missing them
     * is still serialized.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, priority_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getTitle());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getSubtitle());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, rank_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, level_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeString(6, getAuthor());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, getSource());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, getRegion());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeString(9, getLanguage());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeString(10, getStatus());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt32(11, weight_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeString(12, getOrigin());
      }
      // Each tag becomes its own field-13 record in list order, placed between origin and version
      // to keep the wire order ascending; an empty list writes nothing.
      for (int i = 0; i < tags_.size(); i++) {
        output.writeString(13, tags_.get(i));
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeString(14, getVersion());
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, priority_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getTitle());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getSubtitle());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, rank_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, level_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getAuthor());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getSource());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getRegion());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getLanguage());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getStatus());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(11, weight_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, getOrigin());
      }
      {
        // Tags are sized as their lengths without tags plus one tag byte each, since tag 106 fits
        // in a single varint byte. For tags a and bc: dataSize = (1 + 1) + (1 + 2) = 5, plus 2 tag
        // bytes, 7 in total.
        int dataSize = 0;
        for (int i = 0; i < tags_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(tags_.get(i));
        }
        size += dataSize;
        size += 1 * getTagsList().size();
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(14, getVersion());
      }
      size += unknownFields.getSerializedSize();
      // Cached like Measurement's size, so later changes to the fields would not be reflected by
      // this value.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same delegation as for Measurement; here the missing-field failure concerns priority and
     * title.
     */
    public static app.profile.ProfileProto.UserProfile parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static app.profile.ProfileProto.UserProfile parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static app.profile.ProfileProto.UserProfile parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static app.profile.ProfileProto.UserProfile parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static app.profile.ProfileProto.UserProfile parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static app.profile.ProfileProto.UserProfile parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed UserProfile and leaves the stream at the next one, so a stream of
     * several profiles can be read in a loop.
     */
    public static app.profile.ProfileProto.UserProfile parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static app.profile.ProfileProto.UserProfile parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static app.profile.ProfileProto.UserProfile parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static app.profile.ProfileProto.UserProfile parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging into a builder made from the default, whose tag list is empty, gives a builder
     * holding exactly the prototype's present fields and its tags in their original order.
     */
    public static Builder newBuilder(app.profile.ProfileProto.UserProfile prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Same copy-on-write front as Measurement.Builder, over a UserProfile; the tag methods also
     * call copyOnWrite first, so tags added after build() do not appear in the message already
     * built.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          app.profile.ProfileProto.UserProfile, Builder> implements
        app.profile.ProfileProto.UserProfileOrBuilder {
      // Construct using app.profile.ProfileProto.UserProfile.newBuilder()
      private Builder() {
        // Starts from a new mutable instance made from the default, so the shared default's frozen
        // tag list is never the one edited.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required int32 priority = 1;</code>
       */
      public boolean hasPriority() {
        return instance.hasPriority();
      }
      /**
       * <code>required int32 priority = 1;</code>
       */
      public int getPriority() {
        return instance.getPriority();
      }
      /**
       * <code>required int32 priority = 1;</code>
       */
      public Builder setPriority(int value) {
        // Copying first keeps a previously built profile's priority unchanged when this builder is
        // reused.
        copyOnWrite();
        instance.setPriority(value);
        return this;
      }
      /**
       * <code>required int32 priority = 1;</code>
       */
      public Builder clearPriority() {
        copyOnWrite();
        instance.clearPriority();
        return this;
      }

      /**
       * <code>required string title = 2;</code>
       */
      public boolean hasTitle() {
        return instance.hasTitle();
      }
      /**
       * <code>required string title = 2;</code>
       */
      public java.lang.String getTitle() {
        return instance.getTitle();
      }
      /**
       * <code>required string title = 2;</code>
       */
      public com.google.protobuf.ByteString
          getTitleBytes() {
        return instance.getTitleBytes();
      }
      /**
       * <code>required string title = 2;</code>
       */
      public Builder setTitle(
          java.lang.String value) {
        copyOnWrite();
        instance.setTitle(value);
        return this;
      }
      /**
       * <code>required string title = 2;</code>
       */
      public Builder clearTitle() {
        copyOnWrite();
        instance.clearTitle();
        return this;
      }
      /**
       * <code>required string title = 2;</code>
       */
      public Builder setTitleBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTitleBytes(value);
        return this;
      }

      /**
       * <code>optional string subtitle = 3;</code>
       */
      public boolean hasSubtitle() {
        return instance.hasSubtitle();
      }
      /**
       * <code>optional string subtitle = 3;</code>
       */
      public java.lang.String getSubtitle() {
        return instance.getSubtitle();
      }
      /**
       * <code>optional string subtitle = 3;</code>
       */
      public com.google.protobuf.ByteString
          getSubtitleBytes() {
        return instance.getSubtitleBytes();
      }
      /**
       * <code>optional string subtitle = 3;</code>
       */
      public Builder setSubtitle(
          java.lang.String value) {
        copyOnWrite();
        instance.setSubtitle(value);
        return this;
      }
      /**
       * <code>optional string subtitle = 3;</code>
       */
      public Builder clearSubtitle() {
        copyOnWrite();
        instance.clearSubtitle();
        return this;
      }
      /**
       * <code>optional string subtitle = 3;</code>
       */
      public Builder setSubtitleBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSubtitleBytes(value);
        return this;
      }

      /**
       * <code>optional int32 rank = 4;</code>
       */
      public boolean hasRank() {
        return instance.hasRank();
      }
      /**
       * <code>optional int32 rank = 4;</code>
       */
      public int getRank() {
        return instance.getRank();
      }
      /**
       * <code>optional int32 rank = 4;</code>
       */
      public Builder setRank(int value) {
        copyOnWrite();
        instance.setRank(value);
        return this;
      }
      /**
       * <code>optional int32 rank = 4;</code>
       */
      public Builder clearRank() {
        copyOnWrite();
        instance.clearRank();
        return this;
      }

      /**
       * <code>optional int32 level = 5;</code>
       */
      public boolean hasLevel() {
        return instance.hasLevel();
      }
      /**
       * <code>optional int32 level = 5;</code>
       */
      public int getLevel() {
        return instance.getLevel();
      }
      /**
       * <code>optional int32 level = 5;</code>
       */
      public Builder setLevel(int value) {
        copyOnWrite();
        instance.setLevel(value);
        return this;
      }
      /**
       * <code>optional int32 level = 5;</code>
       */
      public Builder clearLevel() {
        copyOnWrite();
        instance.clearLevel();
        return this;
      }

      /**
       * <code>optional string author = 6;</code>
       */
      public boolean hasAuthor() {
        return instance.hasAuthor();
      }
      /**
       * <code>optional string author = 6;</code>
       */
      public java.lang.String getAuthor() {
        return instance.getAuthor();
      }
      /**
       * <code>optional string author = 6;</code>
       */
      public com.google.protobuf.ByteString
          getAuthorBytes() {
        return instance.getAuthorBytes();
      }
      /**
       * <code>optional string author = 6;</code>
       */
      public Builder setAuthor(
          java.lang.String value) {
        copyOnWrite();
        instance.setAuthor(value);
        return this;
      }
      /**
       * <code>optional string author = 6;</code>
       */
      public Builder clearAuthor() {
        copyOnWrite();
        instance.clearAuthor();
        return this;
      }
      /**
       * <code>optional string author = 6;</code>
       */
      public Builder setAuthorBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAuthorBytes(value);
        return this;
      }

      /**
       * <code>optional string source = 7;</code>
       */
      public boolean hasSource() {
        return instance.hasSource();
      }
      /**
       * <code>optional string source = 7;</code>
       */
      public java.lang.String getSource() {
        return instance.getSource();
      }
      /**
       * <code>optional string source = 7;</code>
       */
      public com.google.protobuf.ByteString
          getSourceBytes() {
        return instance.getSourceBytes();
      }
      /**
       * <code>optional string source = 7;</code>
       */
      public Builder setSource(
          java.lang.String value) {
        copyOnWrite();
        instance.setSource(value);
        return this;
      }
      /**
       * <code>optional string source = 7;</code>
       */
      public Builder clearSource() {
        copyOnWrite();
        instance.clearSource();
        return this;
      }
      /**
       * <code>optional string source = 7;</code>
       */
      public Builder setSourceBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSourceBytes(value);
        return this;
      }

      /**
       * <code>optional string region = 8;</code>
       */
      public boolean hasRegion() {
        return instance.hasRegion();
      }
      /**
       * <code>optional string region = 8;</code>
       */
      public java.lang.String getRegion() {
        return instance.getRegion();
      }
      /**
       * <code>optional string region = 8;</code>
       */
      public com.google.protobuf.ByteString
          getRegionBytes() {
        return instance.getRegionBytes();
      }
      /**
       * <code>optional string region = 8;</code>
       */
      public Builder setRegion(
          java.lang.String value) {
        copyOnWrite();
        instance.setRegion(value);
        return this;
      }
      /**
       * <code>optional string region = 8;</code>
       */
      public Builder clearRegion() {
        copyOnWrite();
        instance.clearRegion();
        return this;
      }
      /**
       * <code>optional string region = 8;</code>
       */
      public Builder setRegionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRegionBytes(value);
        return this;
      }

      /**
       * <code>optional string language = 9;</code>
       */
      public boolean hasLanguage() {
        return instance.hasLanguage();
      }
      /**
       * <code>optional string language = 9;</code>
       */
      public java.lang.String getLanguage() {
        return instance.getLanguage();
      }
      /**
       * <code>optional string language = 9;</code>
       */
      public com.google.protobuf.ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      /**
       * <code>optional string language = 9;</code>
       */
      public Builder setLanguage(
          java.lang.String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }
      /**
       * <code>optional string language = 9;</code>
       */
      public Builder clearLanguage() {
        copyOnWrite();
        instance.clearLanguage();
        return this;
      }
      /**
       * <code>optional string language = 9;</code>
       */
      public Builder setLanguageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLanguageBytes(value);
        return this;
      }

      /**
       * <code>optional string status = 10;</code>
       */
      public boolean hasStatus() {
        return instance.hasStatus();
      }
      /**
       * <code>optional string status = 10;</code>
       */
      public java.lang.String getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>optional string status = 10;</code>
       */
      public com.google.protobuf.ByteString
          getStatusBytes() {
        return instance.getStatusBytes();
      }
      /**
       * <code>optional string status = 10;</code>
       */
      public Builder setStatus(
          java.lang.String value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>optional string status = 10;</code>
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }
      /**
       * <code>optional string status = 10;</code>
       */
      public Builder setStatusBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setStatusBytes(value);
        return this;
      }

      /**
       * <code>optional int32 weight = 11;</code>
       */
      public boolean hasWeight() {
        return instance.hasWeight();
      }
      /**
       * <code>optional int32 weight = 11;</code>
       */
      public int getWeight() {
        return instance.getWeight();
      }
      /**
       * <code>optional int32 weight = 11;</code>
       */
      public Builder setWeight(int value) {
        copyOnWrite();
        instance.setWeight(value);
        return this;
      }
      /**
       * <code>optional int32 weight = 11;</code>
       */
      public Builder clearWeight() {
        copyOnWrite();
        instance.clearWeight();
        return this;
      }

      /**
       * <code>optional string origin = 12;</code>
       */
      public boolean hasOrigin() {
        return instance.hasOrigin();
      }
      /**
       * <code>optional string origin = 12;</code>
       */
      public java.lang.String getOrigin() {
        return instance.getOrigin();
      }
      /**
       * <code>optional string origin = 12;</code>
       */
      public com.google.protobuf.ByteString
          getOriginBytes() {
        return instance.getOriginBytes();
      }
      /**
       * <code>optional string origin = 12;</code>
       */
      public Builder setOrigin(
          java.lang.String value) {
        copyOnWrite();
        instance.setOrigin(value);
        return this;
      }
      /**
       * <code>optional string origin = 12;</code>
       */
      public Builder clearOrigin() {
        copyOnWrite();
        instance.clearOrigin();
        return this;
      }
      /**
       * <code>optional string origin = 12;</code>
       */
      public Builder setOriginBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOriginBytes(value);
        return this;
      }

      /**
       * <code>repeated string tags = 13;</code>
       */
      public java.util.List<java.lang.String>
          getTagsList() {
        // Wraps the instance's list so callers cannot edit tags directly; changes have to go
        // through the builder methods, which run copyOnWrite first.
        return java.util.Collections.unmodifiableList(
            instance.getTagsList());
      }
      /**
       * <code>repeated string tags = 13;</code>
       */
      public int getTagsCount() {
        return instance.getTagsCount();
      }/**
       * <code>repeated string tags = 13;</code>
       */
      public java.lang.String getTags(int index) {
        return instance.getTags(index);
      }
      /**
       * <code>repeated string tags = 13;</code>
       */
      public com.google.protobuf.ByteString
          getTagsBytes(int index) {
        return instance.getTagsBytes(index);
      }
      /**
       * <code>repeated string tags = 13;</code>
       */
      public Builder setTags(
          int index, java.lang.String value) {
        copyOnWrite();
        // The index must already exist in the list; the instance's setter checks the value for
        // null before the list change.
        instance.setTags(index, value);
        return this;
      }
      /**
       * <code>repeated string tags = 13;</code>
       */
      public Builder addTags(
          java.lang.String value) {
        copyOnWrite();
        // Duplicates are not filtered, so adding the same tag twice stores and writes it twice.
        instance.addTags(value);
        return this;
      }
      /**
       * <code>repeated string tags = 13;</code>
       */
      public Builder addAllTags(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllTags(values);
        return this;
      }
      /**
       * <code>repeated string tags = 13;</code>
       */
      public Builder clearTags() {
        // Resets the list to the shared empty list; a later addTags copies it again before adding.
        copyOnWrite();
        instance.clearTags();
        return this;
      }
      /**
       * <code>repeated string tags = 13;</code>
       */
      public Builder addTagsBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addTagsBytes(value);
        return this;
      }

      /**
       * <code>optional string version = 14;</code>
       */
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      /**
       * <code>optional string version = 14;</code>
       */
      public java.lang.String getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>optional string version = 14;</code>
       */
      public com.google.protobuf.ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      /**
       * <code>optional string version = 14;</code>
       */
      public Builder setVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>optional string version = 14;</code>
       */
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }
      /**
       * <code>optional string version = 14;</code>
       */
      public Builder setVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setVersionBytes(value);
        return this;
      }
    }

    /**
     * Same dispatch as Measurement's, with UserProfile's own required fields and a tags list to
     * freeze and merge.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new app.profile.ProfileProto.UserProfile();
        }
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Only priority and title are required, checked in that order; a profile with title but
          // no priority yields null without looking at title.
          if (!hasPriority()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasTitle()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the tags list, so a built message's list refuses further changes; the
          // builder's setters get around this by copying, through ensureTagsIsMutable.
          tags_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          app.profile.ProfileProto.UserProfile other = (app.profile.ProfileProto.UserProfile) arg1;
          priority_ = visitor.visitInt(hasPriority(), priority_,
              other.hasPriority(), other.priority_);
          title_ = visitor.visitString(hasTitle(), title_,
              other.hasTitle(), other.title_);
          subtitle_ = visitor.visitString(hasSubtitle(), subtitle_,
              other.hasSubtitle(), other.subtitle_);
          rank_ = visitor.visitInt(hasRank(), rank_,
              other.hasRank(), other.rank_);
          level_ = visitor.visitInt(hasLevel(), level_,
              other.hasLevel(), other.level_);
          author_ = visitor.visitString(hasAuthor(), author_,
              other.hasAuthor(), other.author_);
          source_ = visitor.visitString(hasSource(), source_,
              other.hasSource(), other.source_);
          region_ = visitor.visitString(hasRegion(), region_,
              other.hasRegion(), other.region_);
          language_ = visitor.visitString(hasLanguage(), language_,
              other.hasLanguage(), other.language_);
          status_ = visitor.visitString(hasStatus(), status_,
              other.hasStatus(), other.status_);
          weight_ = visitor.visitInt(hasWeight(), weight_,
              other.hasWeight(), other.weight_);
          origin_ = visitor.visitString(hasOrigin(), origin_,
              other.hasOrigin(), other.origin_);
          // For a merge, other's tags are appended after ours, so [x] merged with [y, z] gives [x,
          // y, z]; tags have no presence bit, so the bit merge below does not involve them.
          tags_ = visitor.visitList(tags_, other.tags_);
          version_ = visitor.visitString(hasVersion(), version_,
              other.hasVersion(), other.version_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // ORing the bits keeps every singular field present that either side had; for example
            // 0x0003 merged with 0x1000 gives 0x1003.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint; a negative priority arrives as a ten-byte varint
                // and is read back as the same int.
                case 8: {
                  bitField0_ |= 0x00000001;
                  priority_ = input.readInt32();
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  title_ = s;
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  subtitle_ = s;
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  rank_ = input.readInt32();
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  level_ = input.readInt32();
                  break;
                }
                case 50: {
                  String s = input.readString();
                  bitField0_ |= 0x00000020;
                  author_ = s;
                  break;
                }
                case 58: {
                  String s = input.readString();
                  bitField0_ |= 0x00000040;
                  source_ = s;
                  break;
                }
                case 66: {
                  String s = input.readString();
                  bitField0_ |= 0x00000080;
                  region_ = s;
                  break;
                }
                case 74: {
                  String s = input.readString();
                  bitField0_ |= 0x00000100;
                  language_ = s;
                  break;
                }
                case 82: {
                  String s = input.readString();
                  bitField0_ |= 0x00000200;
                  status_ = s;
                  break;
                }
                case 88: {
                  bitField0_ |= 0x00000400;
                  weight_ = input.readInt32();
                  break;
                }
                case 98: {
                  String s = input.readString();
                  bitField0_ |= 0x00000800;
                  origin_ = s;
                  break;
                }
                // Each occurrence of field 13 appends one tag, so the list is rebuilt in wire
                // order; the copy step is needed because a fresh instance starts with the frozen
                // shared empty list.
                case 106: {
                  String s = input.readString();
                  if (!tags_.isModifiable()) {
                    tags_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tags_);
                  }
                  tags_.add(s);
                  break;
                }
                case 114: {
                  String s = input.readString();
                  bitField0_ |= 0x00001000;
                  version_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped for the same reason as in Measurement: dynamicMethod cannot throw checked
            // exceptions, and the partly filled profile travels with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by fall-through when MERGE_FROM_STREAM finishes, so a completed parse
        // returns DEFAULT_INSTANCE while the data stays in this instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one parser per type under the class lock; the volatile PARSER makes the
          // second check inside the lock see another thread's result.
          com.google.protobuf.Parser<app.profile.ProfileProto.UserProfile> parser = PARSER;
          if (parser == null) {
            synchronized (app.profile.ProfileProto.UserProfile.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<app.profile.ProfileProto.UserProfile>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      // The protobuf runtime of the build (3.5.1) keeps the IS_INITIALIZED result through these.
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        // Stores 1 for any non-null arg0 and 0 for null, in line with IS_INITIALIZED returning
        // DEFAULT_INSTANCE or null.
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      default:
        throw new UnsupportedOperationException();
      }
    }


    /**
     * Frozen prototype for UserProfile, whose empty tags list is frozen along with it by
     * makeImmutable below.
     */
    private static final app.profile.ProfileProto.UserProfile DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new UserProfile();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static app.profile.ProfileProto.UserProfile getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Filled once by GET_PARSER and read without locking afterwards, which volatile makes reliable
     * across threads.
     */
    private static volatile com.google.protobuf.Parser<UserProfile> PARSER;

    public static com.google.protobuf.Parser<UserProfile> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Read-only view implemented by both Measurement and its Builder, so code that only reads fields
   * can accept either one; presence methods report bits, and getters of unset fields return zero
   * or an empty string.
   */
  public interface MeasurementOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>required string name = 1;</code>
     */
    boolean hasName();
    /**
     * <code>required string name = 1;</code>
     */
    java.lang.String getName();
    /**
     * <code>required string name = 1;</code>
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>required string unit = 2;</code>
     */
    boolean hasUnit();
    /**
     * <code>required string unit = 2;</code>
     */
    java.lang.String getUnit();
    /**
     * <code>required string unit = 2;</code>
     */
    com.google.protobuf.ByteString
        getUnitBytes();

    /**
     * <code>required int32 index = 3;</code>
     */
    boolean hasIndex();
    /**
     * <code>required int32 index = 3;</code>
     */
    int getIndex();

    /**
     * <code>optional int32 depth = 4;</code>
     */
    boolean hasDepth();
    /**
     * <code>optional int32 depth = 4;</code>
     */
    int getDepth();

    /**
     * <code>optional string description = 5;</code>
     */
    boolean hasDescription();
    /**
     * <code>optional string description = 5;</code>
     */
    java.lang.String getDescription();
    /**
     * <code>optional string description = 5;</code>
     */
    com.google.protobuf.ByteString
        getDescriptionBytes();

    /**
     * <code>optional double value = 6;</code>
     */
    boolean hasValue();
    /**
     * <code>optional double value = 6;</code>
     */
    double getValue();

    /**
     * <code>optional string comment = 7;</code>
     */
    boolean hasComment();
    /**
     * <code>optional string comment = 7;</code>
     */
    java.lang.String getComment();
    /**
     * <code>optional string comment = 7;</code>
     */
    com.google.protobuf.ByteString
        getCommentBytes();
  }
  /**
   * Read-only view implemented by both UserProfile and its Builder; tags have no presence method,
   * so an empty list from getTagsList or a count of 0 is the only sign that no tags were given.
   */
  public interface UserProfileOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>required int32 priority = 1;</code>
     */
    boolean hasPriority();
    /**
     * <code>required int32 priority = 1;</code>
     */
    int getPriority();

    /**
     * <code>required string title = 2;</code>
     */
    boolean hasTitle();
    /**
     * <code>required string title = 2;</code>
     */
    java.lang.String getTitle();
    /**
     * <code>required string title = 2;</code>
     */
    com.google.protobuf.ByteString
        getTitleBytes();

    /**
     * <code>optional string subtitle = 3;</code>
     */
    boolean hasSubtitle();
    /**
     * <code>optional string subtitle = 3;</code>
     */
    java.lang.String getSubtitle();
    /**
     * <code>optional string subtitle = 3;</code>
     */
    com.google.protobuf.ByteString
        getSubtitleBytes();

    /**
     * <code>optional int32 rank = 4;</code>
     */
    boolean hasRank();
    /**
     * <code>optional int32 rank = 4;</code>
     */
    int getRank();

    /**
     * <code>optional int32 level = 5;</code>
     */
    boolean hasLevel();
    /**
     * <code>optional int32 level = 5;</code>
     */
    int getLevel();

    /**
     * <code>optional string author = 6;</code>
     */
    boolean hasAuthor();
    /**
     * <code>optional string author = 6;</code>
     */
    java.lang.String getAuthor();
    /**
     * <code>optional string author = 6;</code>
     */
    com.google.protobuf.ByteString
        getAuthorBytes();

    /**
     * <code>optional string source = 7;</code>
     */
    boolean hasSource();
    /**
     * <code>optional string source = 7;</code>
     */
    java.lang.String getSource();
    /**
     * <code>optional string source = 7;</code>
     */
    com.google.protobuf.ByteString
        getSourceBytes();

    /**
     * <code>optional string region = 8;</code>
     */
    boolean hasRegion();
    /**
     * <code>optional string region = 8;</code>
     */
    java.lang.String getRegion();
    /**
     * <code>optional string region = 8;</code>
     */
    com.google.protobuf.ByteString
        getRegionBytes();

    /**
     * <code>optional string language = 9;</code>
     */
    boolean hasLanguage();
    /**
     * <code>optional string language = 9;</code>
     */
    java.lang.String getLanguage();
    /**
     * <code>optional string language = 9;</code>
     */
    com.google.protobuf.ByteString
        getLanguageBytes();

    /**
     * <code>optional string status = 10;</code>
     */
    boolean hasStatus();
    /**
     * <code>optional string status = 10;</code>
     */
    java.lang.String getStatus();
    /**
     * <code>optional string status = 10;</code>
     */
    com.google.protobuf.ByteString
        getStatusBytes();

    /**
     * <code>optional int32 weight = 11;</code>
     */
    boolean hasWeight();
    /**
     * <code>optional int32 weight = 11;</code>
     */
    int getWeight();

    /**
     * <code>optional string origin = 12;</code>
     */
    boolean hasOrigin();
    /**
     * <code>optional string origin = 12;</code>
     */
    java.lang.String getOrigin();
    /**
     * <code>optional string origin = 12;</code>
     */
    com.google.protobuf.ByteString
        getOriginBytes();

    /**
     * <code>repeated string tags = 13;</code>
     */
    java.util.List<java.lang.String>
        getTagsList();
    /**
     * <code>repeated string tags = 13;</code>
     */
    int getTagsCount();
    /**
     * <code>repeated string tags = 13;</code>
     */
    java.lang.String getTags(int index);
    /**
     * <code>repeated string tags = 13;</code>
     */
    com.google.protobuf.ByteString
        getTagsBytes(int index);

    /**
     * <code>optional string version = 14;</code>
     */
    boolean hasVersion();
    /**
     * <code>optional string version = 14;</code>
     */
    java.lang.String getVersion();
    /**
     * <code>optional string version = 14;</code>
     */
    com.google.protobuf.ByteString
        getVersionBytes();
  }
}
