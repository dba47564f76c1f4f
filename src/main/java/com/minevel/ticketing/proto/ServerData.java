package com.minevel.ticketing.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Message holding a single opaque {@code serverData} byte field.
 */
public final class ServerData
    extends
    GeneratedMessageLite<
        ServerData, ServerData.Builder> implements
    ServerDataOrBuilder {
  /**
   * <code>bytes serverData = 1;</code>
   */
  public static final int SERVERDATA_FIELD_NUMBER = 1;
  private static volatile Parser<ServerData> PARSER;
  private static final ServerData DEFAULT_INSTANCE = new ServerData();
  private ByteString serverData_
      = ByteString.EMPTY;

  static {
    GeneratedMessageLite.registerDefaultInstance(ServerData.class, DEFAULT_INSTANCE);
  }
  private ServerData() { }

  private void clearServerData() {

    serverData_ = getDefaultInstance().getServerData();
  }

  public static ServerData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Creates a {@link Builder} for constructing a {@code ServerData} message.
   */
  public static Builder newBuilder() {
    return (Builder)
        DEFAULT_INSTANCE.createBuilder();
  }

  public static ServerData parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static ServerData parseFrom(ByteBuffer byteBuffer)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
  }

  public static Parser<ServerData> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setServerData(ByteString value) {
    value.getClass();

    serverData_ = value;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ServerData();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "serverData_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ServerData> parser = PARSER;
        if (parser == null) {
          synchronized (ServerData.class) {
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
   * <code>bytes serverData = 1;</code>
   * @return The serverData.
   */
  @Override
  public ByteString getServerData() {
    return serverData_;
  }

  public static Builder newBuilder(ServerData prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static ServerData parseDelimitedFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ServerData parseFrom(
      ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
  }

  public static ServerData parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ServerData parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ServerData parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ServerData parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ServerData parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ServerData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ServerData parseFrom(com.google.protobuf.CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ServerData parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * A mutable Builder for {@code ServerData} messages.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ServerData, Builder>
      implements
      ServerDataOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bytes serverData = 1;</code>
     * @return The serverData.
     */
    @Override
    public ByteString getServerData() {
      return instance.getServerData();
    }
    /**
     * <code>bytes serverData = 1;</code>
     * @param value The serverData to set.
     * @return This builder for chaining.
     */
    public Builder setServerData(ByteString value) {
      copyOnWrite();
      instance.setServerData(value);
      return this;
    }
    /**
     * <code>bytes serverData = 1;</code>
     */
    public Builder clearServerData() {
      copyOnWrite();
      instance.clearServerData();
      return this;
    }
  }

}
