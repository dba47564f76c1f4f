package com.minevel.ticketing.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read access shared by {@link Stibbarcode} and its builder. */
public interface StibbarcodeOrBuilder extends MessageLiteOrBuilder {
  /** <code>bytes clientSignedData = 1;</code> */
  ByteString getClientSignedData();

  /** <code>bytes clientSignature = 2;</code> */
  ByteString getClientSignature();
}
