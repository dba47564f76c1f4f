package sdk.storage

/**
 * One entry of the issues-to-sync list that SdkSettings saves and loads as JSON. Nothing in the
 * library reads its fields yet.
 */
class IssueToSync
