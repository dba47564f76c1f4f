package com.minevel.ticketing.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * The STIB barcode: the serialized {@link ClientSignedData} and the client's signature of
 * exactly those bytes.
 */
public final class Stibbarcode
    extends
    GeneratedMessageLite<
        Stibbarcode, Stibbarcode.Builder> implements
    StibbarcodeOrBuilder {
  /**
   * <code>bytes clientSignedData = 1;</code>
   */
  public static final int CLIENTSIGNEDDATA_FIELD_NUMBER = 1;
  /**
   * <code>bytes clientSignature = 2;</code>
   */
  public static final int CLIENTSIGNATURE_FIELD_NUMBER = 2;
  private static volatile Parser<Stibbarcode> PARSER;
  private static final Stibbarcode DEFAULT_INSTANCE = new Stibbarcode();
  private ByteString clientSignedData_ = ByteString.EMPTY;
  private ByteString clientSignature_ = ByteString.EMPTY;

  static {
    GeneratedMessageLite.registerDefaultInstance(Stibbarcode.class, DEFAULT_INSTANCE);
  }
  private Stibbarcode() { }

  public static Stibbarcode getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Creates a {@link Builder} for constructing a {@code Stibbarcode} message.
   */
  public static Builder newBuilder() {
    return (Builder)
        DEFAULT_INSTANCE.createBuilder();
  }

  public static Stibbarcode parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  private void setClientSignedData(ByteString value) {
    value.getClass();

    clientSignedData_ = value;
  }

  private void setClientSignature(ByteString value) {
    value.getClass();

    clientSignature_ = value;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Stibbarcode();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "clientSignedData_",
            "clientSignature_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Stibbarcode> parser = PARSER;
        if (parser == null) {
          synchronized (Stibbarcode.class) {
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
   * <code>bytes clientSignedData = 1;</code>
   * @return The clientSignedData.
   */
  @Override
  public ByteString getClientSignedData() {
    return clientSignedData_;
  }

  /**
   * <code>bytes clientSignature = 2;</code>
   * @return The clientSignature.
   */
  @Override
  public ByteString getClientSignature() {
    return clientSignature_;
  }

  /**
   * A mutable Builder for {@code Stibbarcode} messages.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Stibbarcode, Builder>
      implements
      StibbarcodeOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public ByteString getClientSignedData() {
      return instance.getClientSignedData();
    }

    /**
     * <code>bytes clientSignedData = 1;</code>
     * @param value The clientSignedData to set.
     * @return This builder for chaining.
     */
    public Builder setClientSignedData(ByteString value) {
      copyOnWrite();
      instance.setClientSignedData(value);
      return this;
    }

    @Override
    public ByteString getClientSignature() {
      return instance.getClientSignature();
    }

    /**
     * <code>bytes clientSignature = 2;</code>
     * @param value The clientSignature to set.
     * @return This builder for chaining.
     */
    public Builder setClientSignature(ByteString value) {
      copyOnWrite();
      instance.setClientSignature(value);
      return this;
    }
  }
}
