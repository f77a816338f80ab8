package mx.valrofen.pixancloud

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Seed
import com.google.firebase.iid.FirebaseInstanceId
import com.squareup.picasso.PicassoProvider
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import principal.AppConstants
import principal.Principal
import principal.mascotas.MisMascotas

/** The host's part for every test: fresh seed data, the content provider, no leftover events. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun host() {
        Seed.reset()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        EventBus.getDefault().removeAllStickyEvents()
        AppConstants.franquicia = ""
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Reads every row of a list, each scrolled into view as a user would. */
    inline fun <T> rows(list: RecyclerView, read: (View) -> T): List<T> = (0 until list.adapter!!.itemCount).map { i ->
        list.scrollToPosition(i)
        idle()
        read(list.findViewHolderForAdapterPosition(i)!!.itemView)
    }

    fun texts(list: RecyclerView, id: Int) = rows(list) { it.findViewById<TextView>(id).text.toString() }

    /** Signs in as the app's login does and opens the main screen with the profile's type. */
    fun principal(email: String = OWNER, password: String = "secreto1", tipo: String = "Propietario"): Principal {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
        val activity = Robolectric.buildActivity(Principal::class.java, Intent().putExtra("tipo", tipo)).setup().get()
        idle()
        return activity
    }

    /** Puts a screen in the content area at once, without waiting for its reads. */
    fun show(activity: Principal, fragment: Fragment) =
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commitNow()

    /** Taps what opens a screen, then goes home before that screen's reads arrive. */
    fun leaveAtOnce(activity: Principal, tap: View) {
        tap.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        show(activity, MisMascotas.newInstance())
        idle()
    }

    /** This device's token, as the app reads it. */
    val token: String get() = FirebaseInstanceId.getInstance().instanceId.result!!.token

    @Suppress("UNCHECKED_CAST")
    fun list(document: String, field: String) = Seed.documents[document]!![field] as List<Map<String, Any?>>

    companion object {
        const val OWNER = "ana@example.mx"
        const val STAFF = "luis@example.mx"
    }
}
