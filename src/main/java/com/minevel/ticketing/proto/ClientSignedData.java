package com.minevel.ticketing.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An immutable snapshot of a ClientSignedData message. Its contents cannot
 * be altered once the object has been built. To create or modify a message,
 * obtain a {@code Builder} via {@link #newBuilder()} or
 * {@link #newBuilder(ClientSignedData)} and populate the fields before
 * calling {@code build()}.
 */
public final class ClientSignedData
    extends
    GeneratedMessageLite<
        ClientSignedData, ClientSignedData.Builder> implements
    ClientSignedDataOrBuilder {
  /**
   * <code>string formatVersion = 1;</code>
   */
  public static final int FORMATVERSION_FIELD_NUMBER = 1;
  /**
   * <code>uint64 timeSlotId = 2;</code>
   */
  public static final int TIMESLOTID_FIELD_NUMBER = 2;
  /**
   * <code>uint64 signatureDateTimeUtc = 3;</code>
   */
  public static final int SIGNATUREDATETIMEUTC_FIELD_NUMBER = 3;
  /**
   * <code>bytes serverData = 4;</code>
   */
  public static final int SERVERDATA_FIELD_NUMBER = 4;
  private static volatile Parser<ClientSignedData> PARSER;
  private static final ClientSignedData DEFAULT_INSTANCE = new ClientSignedData();
  private String formatVersion_
      = "";
  private long timeSlotId_;
  private long signatureDateTimeUtc_;
  private ByteString serverData_
      = ByteString.EMPTY;

  static {
    GeneratedMessageLite.registerDefaultInstance(ClientSignedData.class, DEFAULT_INSTANCE);
  }
  private ClientSignedData() { }

  private void clearFormatVersion() {

    formatVersion_ = getDefaultInstance().getFormatVersion();
  }

  private void clearServerData() {

    serverData_ = getDefaultInstance().getServerData();
  }

  private void clearSignatureDateTimeUtc() {

    signatureDateTimeUtc_ = 0L;
  }

  private void clearTimeSlotId() {

    timeSlotId_ = 0L;
  }

  public static ClientSignedData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Creates a {@link Builder} for constructing a {@code ClientSignedData} message.
   */
  public static Builder newBuilder() {
    return (Builder)
        DEFAULT_INSTANCE.createBuilder();
  }

  public static ClientSignedData parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static ClientSignedData parseFrom(ByteBuffer byteBuffer)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
  }

  public static Parser<ClientSignedData> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setFormatVersion(
      String value) {
    value.getClass();

    formatVersion_ = value;
  }

  private void setFormatVersionBytes(
      ByteString value) {
    value.getClass();
    AbstractMessageLite.checkByteStringIsUtf8(value);
    formatVersion_ = value.toStringUtf8();
  }

  private void setServerData(ByteString value) {
    value.getClass();

    serverData_ = value;
  }

  private void setSignatureDateTimeUtc(long value) {

    signatureDateTimeUtc_ = value;
  }

  private void setTimeSlotId(long value) {

    timeSlotId_ = value;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ClientSignedData();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "formatVersion_",
            "timeSlotId_",
            "signatureDateTimeUtc_",
            "serverData_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001Ȉ"
              + "\u0002\u0003\u0003\u0003\u0004\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ClientSignedData> parser = PARSER;
        if (parser == null) {
          synchronized (ClientSignedData.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }

  /**
   * <code>string formatVersion = 1;</code>
   * @return The formatVersion.
   */
  @Override
  public String getFormatVersion() {
    return formatVersion_;
  }

  /**
   * <code>string formatVersion = 1;</code>
   * @return The bytes for formatVersion.
   */
  @Override
  public ByteString
      getFormatVersionBytes() {
    return ByteString.copyFromUtf8(formatVersion_);
  }

  /**
   * <code>bytes serverData = 4;</code>
   * @return The serverData.
   */
  @Override
  public ByteString getServerData() {
    return serverData_;
  }

  /**
   * <code>uint64 signatureDateTimeUtc = 3;</code>
   * @return The signatureDateTimeUtc.
   */
  @Override
  public long getSignatureDateTimeUtc() {
    return signatureDateTimeUtc_;
  }

  /**
   * <code>uint64 timeSlotId = 2;</code>
   * @return The timeSlotId.
   */
  @Override
  public long getTimeSlotId() {
    return timeSlotId_;
  }

  public static Builder newBuilder(ClientSignedData prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static ClientSignedData parseDelimitedFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ClientSignedData parseFrom(
      ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
  }

  public static ClientSignedData parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ClientSignedData parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ClientSignedData parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ClientSignedData parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ClientSignedData parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ClientSignedData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientSignedData parseFrom(com.google.protobuf.CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ClientSignedData parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * A Builder for constructing {@code ClientSignedData} instances.
   * This builder is mutable. Call {@link #build()} to produce the
   * immutable {@code ClientSignedData}.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ClientSignedData, Builder>
      implements
      ClientSignedDataOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string formatVersion = 1;</code>
     * @return The formatVersion.
     */
    @Override
    public String getFormatVersion() {
      return instance.getFormatVersion();
    }
    /**
     * <code>string formatVersion = 1;</code>
     * @return The bytes for formatVersion.
     */
    @Override
    public ByteString
        getFormatVersionBytes() {
      return instance.getFormatVersionBytes();
    }
    /**
     * <code>string formatVersion = 1;</code>
     * @param value The formatVersion to set.
     * @return This builder for chaining.
     */
    public Builder setFormatVersion(
        String value) {
      copyOnWrite();
      instance.setFormatVersion(value);
      return this;
    }
    /**
     * <code>string formatVersion = 1;</code>
     */
    public Builder clearFormatVersion() {
      copyOnWrite();
      instance.clearFormatVersion();
      return this;
    }
    /**
     * <code>string formatVersion = 1;</code>
     * @param value The bytes for formatVersion to set.
     * @return This builder for chaining.
     */
    public Builder setFormatVersionBytes(
        ByteString value) {
      copyOnWrite();
      instance.setFormatVersionBytes(value);
      return this;
    }

    /**
     * <code>bytes serverData = 4;</code>
     * @return The serverData.
     */
    @Override
    public ByteString getServerData() {
      return instance.getServerData();
    }
    /**
     * <code>bytes serverData = 4;</code>
     * @param value The serverData to set.
     * @return This builder for chaining.
     */
    public Builder setServerData(ByteString value) {
      copyOnWrite();
      instance.setServerData(value);
      return this;
    }
    /**
     * <code>bytes serverData = 4;</code>
     */
    public Builder clearServerData() {
      copyOnWrite();
      instance.clearServerData();
      return this;
    }

    /**
     * <code>uint64 signatureDateTimeUtc = 3;</code>
     * @return The signatureDateTimeUtc.
     */
    @Override
    public long getSignatureDateTimeUtc() {
      return instance.getSignatureDateTimeUtc();
    }
    /**
     * <code>uint64 signatureDateTimeUtc = 3;</code>
     * @param value The signatureDateTimeUtc to set.
     * @return This builder for chaining.
     */
    public Builder setSignatureDateTimeUtc(long value) {
      copyOnWrite();
      instance.setSignatureDateTimeUtc(value);
      return this;
    }
    /**
     * <code>uint64 signatureDateTimeUtc = 3;</code>
     */
    public Builder clearSignatureDateTimeUtc() {
      copyOnWrite();
      instance.clearSignatureDateTimeUtc();
      return this;
    }

    /**
     * <code>uint64 timeSlotId = 2;</code>
     * @return The timeSlotId.
     */
    @Override
    public long getTimeSlotId() {
      return instance.getTimeSlotId();
    }
    /**
     * <code>uint64 timeSlotId = 2;</code>
     * @param value The timeSlotId to set.
     * @return This builder for chaining.
     */
    public Builder setTimeSlotId(long value) {
      copyOnWrite();
      instance.setTimeSlotId(value);
      return this;
    }
    /**
     * <code>uint64 timeSlotId = 2;</code>
     */
    public Builder clearTimeSlotId() {
      copyOnWrite();
      instance.clearTimeSlotId();
      return this;
    }
  }

}
