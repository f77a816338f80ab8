/*
 * Covers the pet detail screen opened from the home pet list. It checks the shown record, the
 * highlighted sex and species frames, the age text, listener cleanup on leaving, and replacing the
 * photo from the gallery or the camera. Photo tests run with native graphics so the picture can be
 * decoded. After a pick they check that a copy landed in an upload folder, that the patient
 * document's foto points to it, and that the image view eventually shows it. A failed read of the
 * picture or a failed write of the patient must close the progress dialog and show a toast.
 */
package principal.mascotas

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Seed
import mx.valrofen.pixancloud.AppTest
import mx.valrofen.pixancloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import principal.Principal
import principal.mascotas.mascota.MascotaFragment
import java.io.File
import java.time.Duration

class MascotaTest : AppTest() {

    /**
     * Clicking a row of the home pet list opens MascotaFragment; in the seed, position 0 is
     * Firulais and position 1 is Michi.
     */
    private fun mascota(activity: Principal, posicion: Int = 0): MascotaFragment {
        click(activity.findViewById<RecyclerView>(R.id.lista).getChildAt(posicion))
        return activity.supportFragmentManager.findFragmentById(R.id.content) as MascotaFragment
    }

    /**
     * createdFromResId gives the drawable resource a background came from, so the highlight state
     * is compared by resource id.
     */
    private fun fondo(fragment: MascotaFragment, id: Int) = shadowOf(fragment.view!!.findViewById<android.view.View>(id).background).createdFromResId

    private fun text(fragment: MascotaFragment, id: Int) = fragment.view!!.findViewById<TextView>(id).text.toString()

    @Test
    fun petDetailShowsTheRecord() {
        val activity = principal()
        val fragment = mascota(activity)
        assertEquals("Firulais", text(fragment, R.id.txtNombre))
        assertEquals(R.drawable.marco_blue, fondo(fragment, R.id.linearMacho))
        assertEquals(R.drawable.marco_gris, fondo(fragment, R.id.linearHembra))
        assertEquals(R.drawable.marco_blue, fondo(fragment, R.id.linearPerro))
        assertEquals(R.drawable.marco_gris, fondo(fragment, R.id.linearGato))
        assertEquals("31/01/2020", text(fragment, R.id.txtFechaNacimiento))
        // The age depends on today's date, so only its shape is checked.
        assertTrue(text(fragment, R.id.txtEdad).matches(Regex("\\d+ años, \\d+ meses y \\d+ días")))
        assertEquals("Labrador", text(fragment, R.id.txtRaza))
        assertEquals("Mancha en la oreja", text(fragment, R.id.txtSeniasParticulares))
        // Each color is followed by a space, which explains the trailing space in the expected
        // text.
        assertEquals("Negro Blanco ", text(fragment, R.id.txtColor))

        click(fragment.view!!.findViewById(R.id.imgRegresar))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is MisMascotas)
    }

    @Test
    fun aPetWithoutPhotoOrIndexEntryStillOpens() {
        // The patient has no foto field and no entry in the franchise patient index, yet the
        // screen still opens.
        Seed.documents["Pacientes/pac-firulais"]!!.remove("foto")
        Seed.documents["Franquicias/fr-centro/Indices/Pacientes"]!!.remove("pac-firulais")
        assertEquals("Firulais", text(mascota(principal()), R.id.txtNombre))
    }

    @Test
    fun leavingThePetScreenLeavesNoListenerBehind() {
        val activity = principal()
        // Counts the registered store listeners across all keys; closing the pet screen must bring
        // the total back to this number.
        val antes = FirebaseFirestore.listeners.values.sumOf { it.size }
        click(mascota(activity).view!!.findViewById(R.id.imgRegresar))
        assertEquals(antes, FirebaseFirestore.listeners.values.sumOf { it.size })

        // Leaving at once from the first pet row must still end on the pets home.
        leaveAtOnce(activity, activity.findViewById<RecyclerView>(R.id.lista).getChildAt(0))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is MisMascotas)
    }

    @Test
    fun catAndFemaleAreHighlighted() {
        val fragment = mascota(principal(), 1)
        assertEquals(R.drawable.marco_blue, fondo(fragment, R.id.linearHembra))
        assertEquals(R.drawable.marco_gris, fondo(fragment, R.id.linearMacho))
        assertEquals(R.drawable.marco_blue, fondo(fragment, R.id.linearGato))
        assertEquals(R.drawable.marco_gris, fondo(fragment, R.id.linearOtro))
    }

    @Test
    fun ageCountsWholeMonthsThenDays() {
        val fragment = mascota(principal())
        // Calls diasmesesanios directly with dd-MM-yyyy dates and reads the label it fills.
        val edad = { nacimiento: String, hoy: String -> fragment.diasmesesanios(nacimiento, hoy); text(fragment, R.id.txtEdad) }
        // Four years reach 15-03-2024, one whole month reaches 15-04-2024, and the 25 days left
        // reach 10-05-2024.
        assertEquals("4 años, 1 meses y 25 días", edad("15-03-2020", "10-05-2024"))
        // 31-01-2020 to 01-03-2020 spans 29 days of February plus 1, which makes 30 days without
        // completing a month.
        assertEquals("0 años, 0 meses y 30 días", edad("31-01-2020", "01-03-2020"))
        assertEquals("1 años, 0 meses y 0 días", edad("28-02-2019", "28-02-2020"))
        // Eleven months reach 01-12-2019, and 30 days remain to 31-12-2019.
        assertEquals("0 años, 11 meses y 30 días", edad("01-01-2019", "31-12-2019"))
    }

    /**
     * The drawable file is resolved relative to the test's working directory; its bytes are what
     * the stored copy must equal.
     */
    private val foto = File("src/main/res/drawable/img_placeholder.png")

    /** Checks the stored copy of the picture, the patient's foto and the image shown. */
    private fun fotoGuardada(fragment: MascotaFragment) {
        val guardada = Seed.documents["Pacientes/pac-firulais"]!!["foto"] as Map<*, *>
        assertEquals("Firulais", guardada["nombre"])
        // The stored url is a file uri, and its path points to the copy on disk.
        val copia = File(Uri.parse(guardada["url"] as String).path!!)
        assertEquals("upload", copia.parentFile!!.name)
        assertTrue(copia.name.startsWith("pac-firulais-"))
        assertTrue(copia.readBytes().contentEquals(foto.readBytes()))
        assertFalse(fragment.dialog.isShowing)
        // Picasso loads the stored copy on its own thread and hands it over after a short delay
        val imagen = fragment.view!!.findViewById<android.widget.ImageView>(R.id.imgMascota)
        repeat(100) { if (imagen.drawable == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        assertNotNull(imagen.drawable)
    }

    /** Picks a picture from the gallery as a user does. */
    private fun galeria(activity: Principal, fragment: MascotaFragment, elegida: Uri) {
        click(fragment.view!!.findViewById(R.id.imgFoto))
        click(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnGaleria))
        // The gallery button must start ACTION_PICK on external images for a result; sending
        // RESULT_OK with the chosen uri stands for the user's choice.
        val pedido = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pedido.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pedido.intent.data)
        shadowOf(activity).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(elegida))
        idle()
    }

    /**
     * Copies the placeholder into the cache directory, overwriting any earlier copy, so the picked
     * file exists and can be read.
     */
    private fun perro() = File(RuntimeEnvironment.getApplication().cacheDir, "perro.png").also { foto.copyTo(it, true) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun changePhotoFromTheGallery() {
        val activity = principal()
        val fragment = mascota(activity)
        galeria(activity, fragment, Uri.fromFile(perro()))
        fotoGuardada(fragment)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFailedUploadOrWriteIsToldAndClosesTheDialog() {
        val activity = principal()
        val fragment = mascota(activity)
        // a picture that is gone before it is uploaded
        galeria(activity, fragment, Uri.fromFile(File(RuntimeEnvironment.getApplication().cacheDir, "borrada.png")))
        // Reading the missing picture fails, which closes the dialog and shows one toast.
        assertFalse(fragment.dialog.isShowing)
        assertEquals(1, ShadowToast.shownToastCount())

        // Without the patient document, writing the new foto fails after the upload.
        Seed.documents.remove("Pacientes/pac-firulais")
        galeria(activity, fragment, Uri.fromFile(perro()))
        assertFalse(fragment.dialog.isShowing)
        assertEquals("No se pudo guardar la foto", ShadowToast.getTextOfLatestToast())
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun changePhotoWithTheCamera() {
        val activity = principal()
        // the host's part: permissions granted and a camera app installed
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camara = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camara"; name = "Camara" } }
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the camera intent resolve to an
        // app.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara)
        val fragment = mascota(activity)
        click(fragment.view!!.findViewById(R.id.imgFoto))
        click(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnCamara))
        val pedido = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.action)

        // the camera writes its picture where the app asked
        val destino = pedido.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Reads of the output uri return the placeholder bytes, so the stored copy must match the
        // file.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(destino) { foto.inputStream() }
        shadowOf(activity).receiveResult(pedido.intent, Activity.RESULT_OK, Intent())
        idle()
        fotoGuardada(fragment)
    }
}
