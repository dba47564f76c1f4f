/*
 * Declares storage operations for SDKArticle records: lookup by integer id, insert, update, and
 * removal of every stored article.
 */
package eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle;

@Keep
public interface ArticleRepositoryInterface {

    SDKArticle getArticleById(int id);

    void insert(SDKArticle article);

    void deleteAll();

    void update(SDKArticle article);
}
