package com.minevel.ticketing.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read access shared by {@link ServerData} and its builder. */
public interface ServerDataOrBuilder extends MessageLiteOrBuilder {
  /** <code>bytes serverData = 1;</code> */
  ByteString getServerData();
}
