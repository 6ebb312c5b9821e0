/*
 * Declares the backend's v3 HTTP API as a Retrofit interface. Each abstract method binds one HTTP
 * verb and relative path to an RxJava Single or Flowable, covering login and tokens, tickets,
 * events, display content, quizzes, photos, payments and the monetise basket. Retrofit generates
 * the implementation at runtime and turns each annotated parameter into a path segment, query
 * parameter, header or serialized body; the return type selects the call adapter. Calls are cold:
 * nothing goes out until a subscriber arrives, and each subscription sends a new request. The
 * methods share no state of their own; base URL and body converters come from the Retrofit
 * instance that builds the proxy.
 */
package com.rendarex.data.client

import com.rendarex.data.client.model.CheckoutV3Request
import com.rendarex.data.client.model.DeviceRegisterRequest
import com.rendarex.data.client.model.LocationResponse
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.OrderV3Response
import com.rendarex.data.client.model.PushResponse
import com.rendarex.data.client.model.ReportResponse
import com.rendarex.data.client.model.SocialOAuthTokenV3
import com.rendarex.data.client.model.TicketAccessTokenBody
import com.rendarex.data.client.model.TokenBody
import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.client.model.basketV3.BasketV3Request
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.menu.MenusResponse
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.FulfilmentPointCategoryResponse
import com.rendarex.data.client.model.product.FulfilmentPointResponse
import com.rendarex.data.client.model.product.Product
import com.rendarex.data.client.model.v2.body.AccessTokenBody
import com.rendarex.data.client.model.v2.body.AccessTokenBodyV3
import com.rendarex.data.client.model.v2.body.AuthTokenBody
import com.rendarex.data.client.model.v2.body.ChargeBody
import com.rendarex.data.client.model.v2.body.DeviceConsentBody
import com.rendarex.data.client.model.v2.body.EmailValidateBody
import com.rendarex.data.client.model.v2.body.LoginBody
import com.rendarex.data.client.model.v2.body.PaymentIntentBody
import com.rendarex.data.client.model.v2.body.PaymentIntentConfirmationBody
import com.rendarex.data.client.model.v2.body.PhotoBody
import com.rendarex.data.client.model.v2.body.ProviderTicketBody
import com.rendarex.data.client.model.v2.body.RegisterBody
import com.rendarex.data.client.model.v2.body.SSOTokenBody
import com.rendarex.data.client.model.v2.body.StripeTokenBody
import com.rendarex.data.client.model.v2.body.TicketLoginBody
import com.rendarex.data.client.model.v2.body.V3RefreshTokenBody
import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInputResponse
import com.rendarex.data.client.model.v2.dynamicForms.FormSubmitRequest
import com.rendarex.data.client.model.v2.request.Booking
import com.rendarex.data.client.model.v2.request.DeleteBookingBody
import com.rendarex.data.client.model.v2.request.DeviceAnswerRequest
import com.rendarex.data.client.model.v2.request.DeviceLocationRequest
import com.rendarex.data.client.model.v2.request.RedeemCode
import com.rendarex.data.client.model.v2.response.AppResponse
import com.rendarex.data.client.model.v2.response.AuthCode
import com.rendarex.data.client.model.v2.response.BannerResponse
import com.rendarex.data.client.model.v2.response.BookingResponse
import com.rendarex.data.client.model.v2.response.Button
import com.rendarex.data.client.model.v2.response.CompetitionResponse
import com.rendarex.data.client.model.v2.response.CountdownClock
import com.rendarex.data.client.model.v2.response.Device
import com.rendarex.data.client.model.v2.response.DeviceConsentResponse
import com.rendarex.data.client.model.v2.response.DevicePushConsentResponse
import com.rendarex.data.client.model.v2.response.EphemeralKeyResponseBraintree
import com.rendarex.data.client.model.v2.response.EventResponse
import com.rendarex.data.client.model.v2.response.FilterResponse
import com.rendarex.data.client.model.v2.response.Fixture
import com.rendarex.data.client.model.v2.response.FixtureResponse
import com.rendarex.data.client.model.v2.response.FullscreenGallery
import com.rendarex.data.client.model.v2.response.GetVenuesResponse
import com.rendarex.data.client.model.v2.response.Hero
import com.rendarex.data.client.model.v2.response.ImageUrlResponse
import com.rendarex.data.client.model.v2.response.IntentPaymentResponse
import com.rendarex.data.client.model.v2.response.LeaderboardListResponse
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.data.client.model.v2.response.LeagueTableResponse
import com.rendarex.data.client.model.v2.response.NewsListResponse
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.client.model.v2.response.PaymentSourceResponse
import com.rendarex.data.client.model.v2.response.PhotoResponse
import com.rendarex.data.client.model.v2.response.PostCard
import com.rendarex.data.client.model.v2.response.PostCardResponse
import com.rendarex.data.client.model.v2.response.QuestionListResponse
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.data.client.model.v2.response.QuizListResponse
import com.rendarex.data.client.model.v2.response.QuizResponse
import com.rendarex.data.client.model.v2.response.SocialPostResponse
import com.rendarex.data.client.model.v2.response.SsoAxsTokenResponse
import com.rendarex.data.client.model.v2.response.SsoV2Url
import com.rendarex.data.client.model.v2.response.StageResponse
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.TicketAuthResponse
import com.rendarex.data.client.model.v2.response.TicketEmail
import com.rendarex.data.client.model.v2.response.TicketEmailsResponse
import com.rendarex.data.client.model.v2.response.TicketResponse
import com.rendarex.data.client.model.v2.response.TicketShareLink
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.model.Banner
import com.rendarex.data.model.EventVisibilityFieldsRequest
import com.rendarex.data.model.LightshowResponse
import com.rendarex.data.model.PaymentGatewayBody
import com.rendarex.data.model.ProductResponse
import com.rendarex.data.model.VoteQuestion
import com.rendarex.data.model.VoteQuestionListResponse
import com.rendarex.data.model.news.News
import com.rendarex.data.model.socialpost.SocialPost
import com.rendarex.data.model.widget.WidgetContentBody
import com.rendarex.data.model.widget.WidgetResponse

import io.reactivex.Flowable
import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths carry no leading slash, so Retrofit appends them to the base URL's own path instead of
 * replacing it. For Single and Flowable results typed with the body class directly, a non-2xx
 * status reaches the subscriber as an HttpException error, not as a value.
 */
interface RendaRexApiServiceV3 {
    /**
     * The five token methods from here on all POST to the same endpoint and differ only in the
     * body type they serialize. The body's fields are therefore the only thing that tells one
     * grant request from another.
     */
    @POST("v3/oauth/v2/token")
    fun getAccessToken(@Body body: AccessTokenBody): Single<OAuthToken>

    @POST("v3/oauth/v2/token")
    fun getAuthToken(@Body body: AuthTokenBody): Single<OAuthToken>

    @POST("v3/oauth/v2/token")
    fun getSSOToken(@Body body: SSOTokenBody): Single<OAuthToken>

    @POST("v3/oauth/v2/token")
    fun getAccessTokenV3(@Body body: SocialOAuthTokenV3): Single<OAuthToken>

    /**
     * Returns the same OAuthToken type as the grant calls above, so a refreshed token can be
     * handled exactly like a first one.
     */
    @POST("v3/oauth/v2/token")
    fun refreshToken(@Body body: V3RefreshTokenBody): Single<OAuthToken>

    /**
     * Login yields the profile directly, while registerUser only returns a StandardResponse; a
     * caller that needs the profile after registering has to fetch it separately, for example with
     * getUserProfile.
     */
    @POST("v3/users/login")
    fun loginUser(@Body body: LoginBody): Single<UserProfile>

    @POST("v3/users/register")
    fun registerUser(@Body body: RegisterBody): Single<StandardResponse>

    @GET("v3/users/profile")
    fun getUserProfile(): Single<UserProfile>

    /**
     * Sends a whole UserProfile, the same type that getUserProfile and getUserById return, so a
     * fetched profile can be edited and sent back as the body.
     */
    @PUT("v3/users/{id}")
    fun updateUserById(
        @Path("id") id: String,
        @Body body: UserProfile
    ): Single<StandardResponse>

    @GET("v3/users/{id}")
    fun getUserById(@Path("id") id: String): Single<UserProfile>

    /**
     * Targets the users logout path; the ticket session has its own endpoint in logout, and
     * neither call triggers the other here.
     */
    @POST("v3/users/logout")
    fun lsLogout(): Single<StandardResponse>

    @GET("v3/app")
    fun getDefaults(): Single<AppResponse>

    /**
     * The provider name travels as a query parameter, so one method serves every SSO provider;
     * getSSOaxsToken below follows the same pattern.
     */
    @GET("v3/users/sso/login_url")
    fun getSSOLoginUrl(@Query("provider") provider: String): Single<SsoV2Url>

    @GET("v3/users/sso/token")
    fun getSSOaxsToken(@Query("provider") provider: String): Single<SsoAxsTokenResponse>

    /**
     * Facebook and Google logins send the same AccessTokenBodyV3 and both return AuthCode; only
     * the path decides which provider the server consults.
     */
    @POST("v3/users/login/fb")
    fun getFacebookAccessToken(@Body body: AccessTokenBodyV3): Single<AuthCode>

    @POST("v3/users/login/google")
    fun getGoogleAccessToken(@Body body: AccessTokenBodyV3): Single<AuthCode>

    /**
     * Every CacheMode parameter in this interface is written as a Cache-Control request header.
     * Retrofit converts it to text with its string converter, toString by default, so that text is
     * what caches and interceptors see.
     */
    @GET("v3/tickets/wallet/pass")
    fun getTicketPass(@Header("Cache-Control") cacheMode: CacheMode): Single<StandardResponse>

    /**
     * A GET on the share path reads an existing link; a POST on the same path through
     * postTicketShare returns a RedeemCode instead.
     */
    @GET("v3/tickets/{id}/share")
    fun getTicketShareLink(@Path("id") ticketId: Int): Single<TicketShareLink>

    @GET("v3/ticketAuths")
    fun getTicketAuths(): Single<TicketAuthResponse>

    @GET("v3/users/me/emails/default")
    fun getDefaultTicketEmail(): Single<TicketEmail>

    /**
     * Only pageSize is sent and no page number, so each call gets the first page of at most that
     * many emails.
     */
    @GET("v3/users/me/emails")
    fun getTicketEmails(@Query("pageSize") pageSize: Int): Single<TicketEmailsResponse>

    /**
     * Although the name mentions emails, the request deletes a ticketAuths resource, so the id
     * must be one of the ids listed by getTicketAuths.
     */
    @DELETE("v3/ticketAuths/{id}")
    fun deleteTicketEmail(@Path("id") id: Int): Single<StandardResponse>

    @POST("v3/users/me/emails")
    fun postTicketEmail(@Body body: EmailValidateBody): Single<StandardResponse>

    @PUT("v3/ticketAuths/{id}")
    fun putTicketAuth(
        @Path("id") id: Int,
        @Body body: TicketAccessTokenBody
    ): Single<StandardResponse>

    @GET("v3/device/me")
    fun getDevice(): Single<Device>

    /**
     * With Retrofit's RxJava adapter this Flowable emits the single response and then completes;
     * no stream of updates follows.
     */
    @POST("v3/device/register")
    fun registerDevice(@Body body: DeviceRegisterRequest): Flowable<StandardResponse>

    @POST("v3/tickets/login")
    fun login(@Body body: TicketLoginBody): Single<StandardResponse>

    @POST("v3/tickets/logout")
    fun logout(): Single<StandardResponse>

    /**
     * Retrofit URL-encodes path values by default, so a resource containing "/" is sent as %2F
     * inside one segment rather than adding path levels.
     */
    @GET("v3/display/{resource}/content")
    fun getDisplayContentValue(@Header("Cache-Control") cacheMode: CacheMode, @Path("resource") resource: String): Single<EventVisibilityFieldsRequest>

    /**
     * Retrofit leaves out a query parameter whose value is null. With venueId null this request
     * therefore matches getAllCategories with the same page and pageSize.
     */
    @GET("v3/events/categories")
    fun getCategoriesByVenue(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("venueId") venueId: Int?,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int
    ): Single<FilterResponse>

    @GET("v3/events/categories")
    fun getAllCategories(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int
    ): Single<FilterResponse>

    /**
     * A null page is omitted, which leaves paging to the server's default. The two date strings
     * are always sent, as given, in whatever format the caller has already built.
     */
    @GET("v3/events")
    fun getEventsByCategory(
        @Query("categoryId") categoryId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?,
        @Query("endAtAfter") endAtAfter: String,
        @Query("startAtAfter") startAtAfter: String
    ): Single<EventResponse>

    /**
     * Retrofit adds parameters in declaration order and appends rather than replaces. With
     * categoryId 3 and a map holding categoryId "5", the query carries categoryId=3 first, then
     * pageSize, page, categoryId=5, endAtAfter and startAtAfter, so duplicate keys must be kept
     * out of the map.
     */
    @GET("v3/events")
    fun getEventsByCategoryWithParams(
        @Query("categoryId") categoryId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?,
        @QueryMap queryMap: Map<String, String>,
        @Query("endAtAfter") endAtAfter: String,
        @Query("startAtAfter") startAtAfter: String,
    ): Single<EventResponse>

    /**
     * Same query shape as the method above plus a required venueId, but delivered as a Flowable
     * rather than a Single.
     */
    @GET("v3/events")
    fun getEventsByCategoryVenueWithParams(
        @Query("categoryId") categoryId: Int,
        @Query("venueId") venueId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?,
        @QueryMap queryMap: Map<String, String>,
        @Query("endAtAfter") endAtAfter: String,
        @Query("startAtAfter") startAtAfter: String,
    ): Flowable<EventResponse>

    @GET("v3/events")
    fun getEventsByCategoryWithVenue(
        @Query("categoryId") categoryId: Int,
        @Query("venueId") venueId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?,
        @Query("endAtAfter") endAtAfter: String,
        @Query("startAtAfter") startAtAfter: String,
    ): Single<EventResponse>

    /**
     * The id must be non-null at call time. Retrofit rejects a null path value, so the call errors
     * instead of reaching the server.
     */
    @GET("v3/events/{id}")
    fun getEventById(
        @Path("id") id: Int?,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<Event>

    /**
     * Both venueId and userAction are optional. With both null, only pageSize, endAtAfter and
     * startAtAfter are sent, along with the Cache-Control header.
     */
    @GET("v3/events")
    fun getEvents(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("pageSize") pageSize: Int,
        @Query("venueId") venueId: Int?,
        @Query("userAction") userAction: String?,
        @Query("endAtAfter") endAtAfter: String,
        @Query("startAtAfter") startAtAfter: String
    ): Single<EventResponse>

    @GET("v3/device/me/event")
    fun getSelectedEvent(): Single<Event>

    /**
     * Selecting an event posts a DeleteBookingBody, the same body type deleteBooking uses, so both
     * calls identify the event through one shared structure.
     */
    @POST("v3/device/me/event")
    fun postSelectedEvent(@Body body: DeleteBookingBody): Single<StandardResponse>

    @GET("v3/venues")
    fun getVenues(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("pageSize") pageSize: Int
    ): Single<GetVenuesResponse>

    /**
     * Every parameter defaults to null and is then omitted, so a call with no arguments sends the
     * same request as getBookingsWithParam. The dotted key is passed to the server literally as a
     * single query name.
     */
    @GET("v3/device/me/bookings")
    fun getBookings(
        @Query("orderBy") orderBy: String? = null,
        @Query("orderDir") orderDir: String? = null,
        @Query("action") action: String? = null,
        @Query("event.eventDate.endAtAfter") eventDateEndAtAfter: String? = null
    ): Single<BookingResponse>

    @GET("v3/device/me/bookings")
    fun getBookingsWithParam(): Single<BookingResponse>

    @POST("v3/device/me/bookings")
    fun postBooking(@Body body: Booking): Single<StandardResponse>

    @HTTP(method = "DELETE", path = "v3/device/me/bookings/delete-by-event", hasBody = true)
    fun deleteBooking(@Body body: DeleteBookingBody): Single<StandardResponse>

    @GET("v3/tickets/{id}")
    fun getTicketById(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Path("id") id: Int
    ): Single<Ticket>

    @GET("v3/tickets")
    fun getTickets(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("pageSize") pageSize: Int
    ): Single<TicketResponse>

    /**
     * Buttons, banners, heroes, galleries and clocks are each fetched by id with a caller-chosen
     * Cache-Control value, so the caller decides per request how stale data may be.
     */
    @GET("v3/display/buttons/{id}")
    fun getButton(
        @Path("id") id: Int,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<Button>

    @GET("v3/display/banners/{id}")
    fun getBanner(
        @Path("id") id: Int,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<Banner>

    /**
     * The banner query uses snake_case keys (page_size, venue_id, event_id), unlike the camelCase
     * keys elsewhere; the keys must be sent exactly as written here.
     */
    @GET("v3/display/banners")
    fun getBanners(
        @Query("page_size") pageSize: Int,
        @Query("venue_id") venueId: Int?,
        @Query("event_id") eventId: Int?,
        @Query("screen") screenType: String,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Flowable<BannerResponse>

    /**
     * The screen goes into the path while the filters go into the query. The Kotlin parameter
     * limit is sent under the key pageSize. fulfilmentPointCategoryId is omitted when left at its
     * null default, but userId, page and pageSize are always sent.
     */
    @GET("v3/display/widgets/{screen}")
    fun getWidgets(
        @Path("screen") screenType: String,
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("venue_id") venueId: Int?,
        @Query("event_id") eventId: Int?,
        @Query("tier_id") ticketCategoryId: Int?,
        @Query("fulfilmentPointCategoryId") fulfilmentPointCategoryId: Int? = null,
        @Query("user_id") userId: String,
        @Query("page") page: Int,
        @Query("pageSize") limit: Int
    ): Single<WidgetResponse>

    /**
     * The limit argument is sent under the key pageSize, and no page is given, so only the first
     * page of the table comes back.
     */
    @GET("v3/sport/competitions/{id}/league-table")
    fun getLeagueTableByCompetition(
        @Path("id") competitionId: Int,
        @Query("pageSize") limit: Int
    ): Single<LeagueTableResponse>

    @GET("v3/sport/competitions")
    fun getAllCompetitions(@Header("Cache-Control") cacheMode: CacheMode): Single<CompetitionResponse>

    @GET("v3/sport/fixtures/{id}")
    fun getFixtureById(
        @Path("id") fixtureId: Int,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<Fixture>

    @GET("v3/stages")
    fun getStages(): Single<StageResponse>

    @GET("v3/sport/fixtures")
    fun getFixtures(): Single<FixtureResponse>

    @GET("v3/sport/fixtures")
    fun getFixturesByCategory(
        @Query("categoryId") categoryId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?
    ): Single<FixtureResponse>

    /**
     * Same parameter order and appending rule as getEventsByCategoryWithParams: map entries follow
     * page, and a key already named here would be sent twice.
     */
    @GET("v3/sport/fixtures")
    fun getFixturesByCategoryWithParams(
        @Query("categoryId") categoryId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?,
        @QueryMap queryMap: Map<String, String>
    ): Single<FixtureResponse>

    /**
     * The Boolean me is sent as the text "true" or "false"; all five query parameters are
     * required.
     */
    @GET("v3/photobooth/photos")
    fun getPhotos(
        @Query("venueId") venueId: Int,
        @Query("eventId") eventId: Int,
        @Query("me") me: Boolean,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int
    ): Single<PhotoResponse>

    @GET("v3/photobooth/frames")
    fun getFrames(
        @Query("venueId") venueId: Int,
        @Query("eventId") eventId: Int,
        @Query("pageSize") pageSize: Int
    ): Single<PostCardResponse>

    @GET("v3/photobooth/frames/{id}")
    fun getFrameById(@Path("id") frameId: Int): Single<PostCard>

    @POST("v3/photobooth/photos/{id}/report")
    fun reportPhoto(@Path("id") photoId: Int): Single<ReportResponse>

    // The part name also carries the file name for the form-data header
    @Multipart
    @POST("v3/file/upload/{resource}")
    fun postPhotoUpload(
        @Path("resource") resource: String,
        @Part("file\"; filename=\"photo.jpg\" ") file: RequestBody
    ): Single<ImageUrlResponse>

    /**
     * Posts photo data as a PhotoBody, separately from the multipart upload above, which only
     * sends file bytes.
     */
    @POST("v3/photobooth/photos")
    fun postPhotoCreate(@Body body: PhotoBody): Single<StandardResponse>

    /**
     * The body is a free-form string map, so no type checks which keys the server expects;
     * whatever is put in it is serialized as it stands.
     */
    @POST("v3/connect/wristband/register")
    fun wristbandRegister(@Body body: HashMap<String, String>): Single<StandardResponse>

    @POST("v3/device/me/engagements")
    fun sendWidgetClick(@Body body: WidgetContentBody): Single<StandardResponse>

    @GET("v3/sport/fullscreen-galleries/{id}")
    fun getFullscreenGalleryById(
        @Path("id") id: Int,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<FullscreenGallery>

    @GET("v3/sport/countdownclocks/{id}")
    fun getCountdownClockById(
        @Path("id") id: Int,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<CountdownClock>

    /**
     * A plain String body passes through the configured converter, so how it appears on the wire
     * depends on that converter rather than on this interface.
     */
    @POST("v3/events/{eventId}/user-action")
    fun postUserAction(
        @Body body: String,
        @Path("eventId") eventId: Int
    ): Single<StandardResponse>

    /**
     * The device id is a String path segment, unlike the Int ids elsewhere, and the result is a
     * Flowable emitting one PushResponse.
     */
    @POST("v3/device/{id}/token")
    fun pushNotifications(
        @Path("id") id: String,
        @Body body: TokenBody
    ): Flowable<PushResponse>

    /**
     * Consent and push consent each have a GET and a POST on the same path: the GETs read the
     * stored state, and the POSTs send the body types for it.
     */
    @GET("v3/device/me/consent")
    fun getDeviceConsents(): Single<DeviceConsentResponse>

    @GET("v3/device/me/push-consent")
    fun getDevicePushConsent(): Single<DevicePushConsentResponse>

    @POST("v3/device/me/consent")
    fun postDeviceConsents(@Body body: DeviceConsentBody): Single<StandardResponse>

    @POST("v3/device/me/push-consent")
    fun postDevicePushConsent(@Body body: DevicePushConsentBody): Single<StandardResponse>

    @POST("v3/locations/device-locations")
    fun setLocation(@Body body: DeviceLocationRequest): Single<StandardResponse>

    /**
     * The return type is written fully qualified because the imported LocationResponse, used by
     * getLocation below, is a different class with the same simple name.
     */
    @GET("v3/locations")
    fun getLocations(@Query("pageSize") pageSize: Int): Single<com.rendarex.data.client.model.v2.response.LocationResponse>

    @GET("v3/venues/{venueId}/locations")
    fun getLocation(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Path("venueId") venueId: Int,
        @Query("pageSize") pageSize: Int
    ): Single<LocationResponse>

    @GET("v3/quizzes")
    fun getQuizList(): Single<QuizListResponse>

    @GET("v3/quizzes/{id}")
    fun getQuizById(@Path("id") quizId: Int): Single<Quiz>

    @GET("v3/quizzes/{id}/questions")
    fun getQuestionsById(@Path("id") quizId: Int): Single<QuestionListResponse>

    /**
     * Both the quiz id and the question id fill path segments, and the answer goes in the body;
     * the reply is a QuizResponse, not a StandardResponse.
     */
    @POST("v3/quizzes/{id}/questions/{questionId}/device-answers")
    fun postAnswer(
        @Body body: DeviceAnswerRequest,
        @Path("id") quizId: Int,
        @Path("questionId") questionId: Int
    ): Single<QuizResponse>

    @GET("v3/quizzes/{id}/user-rank")
    fun getUserRankById(@Path("id") quizId: Int): Single<LeaderboardResult>

    @GET("v3/quizzes/{id}/leaderboard")
    fun getLeaderboardById(@Path("id") quizId: Int): Single<LeaderboardListResponse>

    /**
     * postTicket adds a ticket from a provider body. postTicketShare yields a RedeemCode, and
     * postTicketRedeem takes that same type as its body and returns the resulting Ticket, so a
     * code from one can be passed straight to the other.
     */
    @POST("v3/tickets")
    fun postTicket(@Body body: ProviderTicketBody): Single<StandardResponse>

    @POST("v3/tickets/{id}/share")
    fun postTicketShare(@Path("id") ticketId: Int): Single<RedeemCode>

    @POST("v3/tickets/redeem")
    fun postTicketRedeem(@Body body: RedeemCode): Single<Ticket>

    @GET("v3/display/heroes/{id}")
    fun getHeroById(
        @Path("id") id: Int,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<Hero>

    /**
     * Unlike the other list calls, this returns a bare List<Hero> with no paging wrapper, so no
     * page or pageSize can be passed.
     */
    @GET("v3/display/heroes")
    fun getHeroList(
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<List<Hero>>

    @GET("v3/display/forms/{id}")
    fun getDynamicForm(
        @Path("id") formId: Int,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<DynamicForm>

    /**
     * The same form-data path serves reading a form's earlier answers here and submitting new
     * answers in postDynamicFormSubmission.
     */
    @GET("v3/device/me/form-data/{form_id}")
    fun getSubmittedFormData(
        @Path("form_id") formId: Int
    ): Single<DynamicFormUserInputResponse>

    @POST("v3/device/me/form-data/{form_id}")
    fun postDynamicFormSubmission(
        @Path("form_id") formId: Int,
        @Body body: FormSubmitRequest
    ): Single<StandardResponse>

    /**
     * Kotlin callers get the defaults order asc, pageSize 1 and canOrder 1. That asks for the
     * earliest fixture starting after startAtAfter, a page holding at most one item. Kotlin fills
     * in the defaults before the call, so the proxy always sees concrete values.
     */
    @GET("v3/sport/fixtures")
    fun getNextUpcomingFixtures(
        @Query("startAtAfter") startAtAfter: String,
        @Query("order[eventDates.startAt]") order: String = "asc",
        @Query("pageSize") pageSize: Int = 1,
        @Query("canOrder") canOrder: Int = 1
    ): Single<FixtureResponse>

    /**
     * Same default ordering and page size as the fixture query above, narrowed to one venue
     * through venueId.
     */
    @GET("v3/events")
    fun getNextUpcomingEvents(
        @Query("venueId") venueId: Int,
        @Query("startAtAfter") startAtAfter: String,
        @Query("order[eventDates.startAt]") order: String = "asc",
        @Query("pageSize") pageSize: Int = 1,
        @Query("canOrder") canOrder: Int = 1
    ): Single<EventResponse>

    /**
     * Defaults ask for one active ticket with the earliest session after sessionDateAfter; the
     * bracketed keys are sent as written.
     */
    @GET("v3/tickets")
    fun getUpcomingTickets(
        @Query("sessionDate[after]") sessionDateAfter: String,
        @Query("order[sessionDate]") orderSessionDate: String = "asc",
        @Query("pageSize") pageSize: Int = 1,
        @Query("status[]") status: String = "active"
    ): Single<TicketResponse>

    /**
     * Title search is scoped to one venue. The title is always sent, while a null page is omitted.
     */
    @GET("v3/events")
    fun getEventsByTitle(
        @Query("venueId") venueId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?,
        @Query("title") title: String,
    ): Single<EventResponse>

    @GET("v3/events")
    fun getEventsByVenue(
        @Query("venueId") venueId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?,
        @Query("endAtAfter") endAtAfter: String,
        @Query("startAtAfter") startAtAfter: String
    ): Single<EventResponse>

    /**
     * As with getEventById, the nullable id must be non-null, or Retrofit fails the request before
     * it is sent.
     */
    @GET("v3/social-posts/{id}")
    fun getSocialPostById(
        @Path("id") id: Int?,
        @Header("Cache-Control") cacheMode: CacheMode
    ): Single<SocialPost>

    @GET("v3/social-posts")
    fun getSocialPosts(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("pageSize") pageSize: Int,
    ): Single<SocialPostResponse>

    @GET("v3/media/news/{id}")
    fun getNewsById(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Path("id") newsId: Int
    ): Single<News>

    @GET("v3/media/news")
    fun getAllNewsArticles(
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int?,
    ): Single<NewsListResponse>

    /**
     * Previous and next articles are resolved by the server from the current article's id, so
     * paging through news needs no list in memory.
     */
    @GET("v3/media/news/{id}/prev")
    fun getPreviousArticle(@Path("id") newsId: Int): Single<News>

    @GET("v3/media/news/{id}/next")
    fun getNextNewsArticle(@Path("id") newsId: Int): Single<News>

    /**
     * A POST with only query parameters and no body; redirectUri and state are sent as query
     * values.
     */
    @POST("v3/authorize")
    fun authorize(
        @Query("redirectUri") redirectUri: String,
        @Query("state") state: String
    ): Single<StandardResponse>

    /**
     * Two charge endpoints take the same ChargeBody: this one under the plain v3 path, and
     * chargePaymentSourceV3 under monetise/payment. The payment-intent pair below is split the
     * same way.
     */
    @POST("v3/charge")
    fun chargePaymentSource(@Body body: ChargeBody): Single<StandardResponse>

    @POST("v3/monetise/payment/charge")
    fun chargePaymentSourceV3(@Body body: ChargeBody): Single<StandardResponse>

    @POST("v3/ephemeral-key")
    fun createEphemeralKey(@Body body: PaymentGatewayBody): Single<EphemeralKeyResponseBraintree>

    /**
     * A payment intent is created first and confirmed later through the matching confirm call,
     * which takes a PaymentIntentConfirmationBody.
     */
    @POST("v3/payment-intents")
    fun createPaymentIntent(@Body body: PaymentIntentBody): Single<IntentPaymentResponse>

    @POST("v3/monetise/payment/payment-intents")
    fun createPaymentIntentV3(@Body body: PaymentIntentBody): Single<IntentPaymentResponse>

    @POST("v3/payment-intents/confirm")
    fun paymentIntentConfirmation(@Body body: PaymentIntentConfirmationBody): Single<StandardResponse>

    @POST("v3/monetise/payment/payment-intents/confirm")
    fun paymentIntentConfirmationV3(@Body body: PaymentIntentConfirmationBody): Single<StandardResponse>

    @GET("v3/payment-sources")
    fun getPaymentSources(): Single<PaymentSourceResponse>

    /**
     * The payment-source token fills a path segment and is URL-encoded, so characters such as "/"
     * do not add segments.
     */
    @DELETE("v3/payment-sources/{token}")
    fun deletePaymentSources(@Path("token") token: String): Single<StandardResponse>

    /**
     * Adding a source returns one PaymentSource, while getPaymentSources returns the wrapped list
     * type PaymentSourceResponse.
     */
    @POST("v3/payment-sources")
    fun postPaymentSource(@Body body: StripeTokenBody): Single<PaymentSource>

    @GET("v3/votes/{id}")
    fun getPollingSingleQuestion(@Path("id") voteId: Int): Single<VoteQuestion>

    @GET("v3/votes")
    fun getPollingQuestion(@Query("pageSize") pageSize: Int): Flowable<VoteQuestionListResponse>

    /**
     * A vote is a bodyless POST; the vote id and the chosen answer id both fill path segments, and
     * the reply arrives as a one-item Flowable.
     */
    @POST("v3/votes/{voteId}/answer/{voteAnswerId}/vote-device-answer")
    fun registerPollingVote(
        @Path("voteId") voteId: Int,
        @Path("voteAnswerId") voteAnswerId: Int
    ): Flowable<StandardResponse>

    @GET("v3/menus")
    fun getMenus(@Query("screenName") screenName: String): Flowable<MenusResponse>

    @GET("v3/lightshows")
    fun getLightshowList(): Flowable<LightshowResponse>

    /**
     * Products are listed per fulfilment point, and only the first page of up to pageSize items is
     * requested.
     */
    @GET("v3/monetise/products")
    fun getProductsByFulfilmentPointId(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("fulfilmentPointId") fulfilmentPointId: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<ProductResponse>

    /**
     * Even a single product lookup must name its fulfilmentPointId as a query parameter alongside
     * the path id.
     */
    @GET("v3/monetise/products/{id}")
    fun getProductById(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Path("id") productId: Int,
        @Query("fulfilmentPointId") fulfilmentPointId: Int,
    ): Single<Product>

    @GET("v3/monetise/fulfilment-points")
    fun getFulfilmentPoints(): Single<FulfilmentPointResponse>

    @GET("v3/monetise/fulfilment-points/{id}")
    fun getFulfilmentPointById(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Path("id") fulfilmentPointId: Int
    ): Single<FulfilmentPoint>

    @GET("v3/monetise/fulfilment-point-categories")
    fun getFulfilmentPointCategories(
        @Query("pageSize") pageSize: Int
    ): Single<FulfilmentPointCategoryResponse>

    /**
     * Only page is sent, so the page size is whatever the server uses by default.
     */
    @GET("v3/users/me/orders")
    fun getOrderList(
        @Query("page") page: Int
    ): Single<OrderV3Response>

    @GET("v3/users/me/orders/{id}")
    fun getOrderById(
        @Path("id") orderId: Int
    ): Single<OrderV3>

    /**
     * The basket path carries no id. POST creates the basket, PATCH updates it with the same
     * request type, GET reads it and DELETE removes it, so the server tracks one basket per
     * caller.
     */
    @POST("v3/monetise/basket")
    fun createBasket(
        @Body request: BasketV3Request
    ): Single<BasketV3>

    @PATCH("v3/monetise/basket")
    fun updateBasket(
        @Body request: BasketV3Request
    ): Single<BasketV3>

    @GET("v3/monetise/basket")
    fun getBasket(@Header("Cache-Control") cacheMode: CacheMode):
            Single<BasketV3>

    @DELETE("v3/monetise/basket")
    fun deleteBasket(): Single<StandardResponse>

    /**
     * Checkout returns an OrderV3, the same type getOrderById returns, so a fresh order can be
     * handled like one fetched later.
     */
    @POST("v3/monetise/basket/checkout")
    fun basketCheckout(
        @Body request: CheckoutV3Request
    ): Single<OrderV3>
}
