package eu.zensarel.ticketingandroidlibrary.article.infra.roomrepository

import androidx.annotation.Keep
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle

@Keep
class RoomArticleRepository(
    private val roomArticleRepositoryInterface: ArticleRepositoryInterface
) {

    /**
     * How to use this method?
     * val articleRepositoryInterface : ArticleRepositoryInterface
     * val roomArticleRepository = RoomArticleRepository(articleRepositoryInterface)
     * roomArticleRepository.getArticleById(articleId)
     *
     * What It does?
     * Fetches a SDKArticle instance from provided [articleId] from the database,
     * or an empty SDKArticle if the lookup fails
     *
     *
     *
     * @param articleId      - Int
     * @return SDKArticle
     */
    fun getArticleById(
        articleId: Int
    ): SDKArticle {
        return try {
            roomArticleRepositoryInterface.getArticleById(articleId)
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            // Callers get an instance whose nullable fields are all null instead of an exception,
            // so a failed lookup looks like an article without an id. Check articleId before using
            // the result.
            SDKArticle()
        }

    }

    /**
     * Generic Method to Insert any [SDKArticle] instance to local db
     * This method requires an instance of a [ArticleRepositoryInterface]
     *
     * @param article  - [SDKArticle]
     * @return true if the insert succeeded, false otherwise
     */
    fun insertArticle(article: SDKArticle): Boolean {
        return try {
            roomArticleRepositoryInterface.insert(article)
            true
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            // Any exception from the insert is logged and turned into false, never rethrown, so
            // callers must check the result.
            false
        }

    }

}
