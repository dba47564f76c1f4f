package com.minevel.ticketing.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read access shared by {@link ClientSignedData} and its builder. */
public interface ClientSignedDataOrBuilder extends MessageLiteOrBuilder {
  /** <code>string formatVersion = 1;</code> */
  String getFormatVersion();

  /** <code>string formatVersion = 1;</code> */
  ByteString getFormatVersionBytes();

  /** <code>uint64 timeSlotId = 2;</code> */
  long getTimeSlotId();

  /** <code>uint64 signatureDateTimeUtc = 3;</code> */
  long getSignatureDateTimeUtc();

  /** <code>bytes serverData = 4;</code> */
  ByteString getServerData();
}
