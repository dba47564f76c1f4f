/*
 * Storage operations for validations: insert, count, fetch all by linked transport AID, and delete
 * everything, by AID, or only dumps and file data.
 */
package eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation;

@Keep
public interface ValidationRepositoryInterface {
    void insert(SDKValidation validation);

    void deleteAll();

    void deleteByLinkedTransportAid(String linkedTransportAid);

    void deleteDumps();

    void deleteFileDatas();

    SDKValidation[] getAllValidationByTransportAid(String linkedTransportAid);

    int getCount();
}
