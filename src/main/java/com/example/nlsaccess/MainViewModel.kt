/*
 * Holds the state of a screen with a form of document and personal fields, filled either from a
 * parsed barcode or by hand, plus a paged list of saved entries and the dialogs that guard saving.
 * A scan passes a debounce and then the parser, replaces the form, and starts a coroutine,
 * serialized by a mutex, that looks for a duplicate within 15 minutes before inserting the entry
 * or raising the duplicate dialog. Typing into a field turns the form into a manual form marked
 * "M", and a scan that arrives while such a form is open is parked until the user keeps editing or
 * discards it. Form and dialog flags are Compose state, while the page index is a StateFlow that
 * drives the paged query, and every insert or clear returns to the first page.
 */
package com.example.nlsaccess

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.nlsaccess.data.UserEntry
import com.example.nlsaccess.data.UserEntryDao
import com.example.nlsaccess.data.repository.UserEntryRepository
import com.example.nlsaccess.data.repository.UserEntryRepositoryImpl
import com.example.nlsaccess.scanner.BarcodeParser
import com.example.nlsaccess.ui.state.UserFormState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MainViewModel(
    private val repository: UserEntryRepository,
    externalScope: CoroutineScope? = null
) : ViewModel() {

    /**
     * Both secondary constructors wrap the DAO in the default repository; the one-argument form
     * passes no scope, so work runs in viewModelScope.
     */
    constructor(dao: UserEntryDao) : this(UserEntryRepositoryImpl(dao))
    constructor(dao: UserEntryDao, externalScope: CoroutineScope) : this(UserEntryRepositoryImpl(dao), externalScope)

    /**
     * All coroutines launched below run here, so a caller-supplied scope replaces viewModelScope
     * entirely.
     */
    private val scope: CoroutineScope = externalScope ?: viewModelScope

    var formState by mutableStateOf(UserFormState())
        private set

    // Editing a field of a scanned form starts a fresh manual ("M") form.
    private inline fun applyManualEdit(updateFn: (UserFormState) -> UserFormState) {
        // A scanned form, with a non-empty format other than "M", is thrown away, so a single
        // keystroke drops every scanned field. An empty format, as after a clear, is edited in
        // place, and either way the result is marked "M".
        val f = if (formState.barcodeFormat != "M" && formState.barcodeFormat.isNotEmpty()) {
            UserFormState(barcodeFormat = "M")
        } else {
            formState
        }
        formState = updateFn(f).copy(barcodeFormat = "M")
    }

    var barcodeFormat: String
        get() = formState.barcodeFormat
        set(newValue) {
            // This setter does not go through applyManualEdit, so changing the format neither
            // resets the form nor forces "M".
            formState = formState.copy(barcodeFormat = newValue.uppercase())
        }

    var documentType: String
        get() = formState.documentType
        set(newValue) {
            applyManualEdit { it.copy(documentType = newValue.uppercase()) }
        }
    var documentNumber: String
        get() = formState.documentNumber
        set(newValue) {
            applyManualEdit { it.copy(documentNumber = newValue.uppercase()) }
        }
    var birthDate: String
        get() = formState.birthDate
        set(newValue) {
            applyManualEdit { it.copy(birthDate = newValue) }
        }
    var firstName: String
        get() = formState.firstName
        set(newValue) {
            applyManualEdit { it.copy(firstName = newValue.uppercase()) }
        }
    var secondName: String
        get() = formState.secondName
        set(newValue) {
            applyManualEdit { it.copy(secondName = newValue.uppercase()) }
        }
    var firstSurname: String
        get() = formState.firstSurname
        set(newValue) {
            applyManualEdit { it.copy(firstSurname = newValue.uppercase()) }
        }
    var secondSurname: String
        get() = formState.secondSurname
        set(newValue) {
            applyManualEdit { it.copy(secondSurname = newValue.uppercase()) }
        }
    var gender: String
        get() = formState.gender
        set(newValue) {
            applyManualEdit { it.copy(gender = newValue.uppercase()) }
        }
    var issuingCountry: String
        get() = formState.issuingCountry
        set(newValue) {
            applyManualEdit { it.copy(issuingCountry = newValue.uppercase()) }
        }
    var citizenship: String
        get() = formState.citizenship
        set(newValue) {
            applyManualEdit { it.copy(citizenship = newValue.uppercase()) }
        }
    var timeZone: String
        get() = formState.timeZone
        set(newValue) {
            applyManualEdit { it.copy(timeZone = newValue) }
        }

    var readDate: String
        get() = formState.readDate
        set(newValue) {
            // The read date and time are set in place, so editing them does not turn a scanned
            // form into a manual one.
            formState = formState.copy(readDate = newValue)
        }

    var readTime: String
        get() = formState.readTime
        set(newValue) {
            formState = formState.copy(readTime = newValue)
        }

    val formTitle: String
        get() = formState.formTitle

    var selectedTab by mutableStateOf(0)
        private set

    fun onTabSelected(index: Int) {
        selectedTab = index
    }

    // Paging
    val pageSize = 6

    private val _currentPageIndex = MutableStateFlow(0)

    val currentPageIndex: StateFlow<Int> = _currentPageIndex.asStateFlow()

    /**
     * flatMapLatest cancels the previous page query whenever the index changes; page 2 gives
     * offset 2 * 6 = 12. The upstream is kept for 5 seconds after the last collector leaves, and
     * the value is an empty list until the first page arrives.
     */
    val pagedEntries: StateFlow<List<UserEntry>> = _currentPageIndex
        .flatMapLatest { page ->
            val offset = page * pageSize
            repository.getPagedEntries(pageSize, offset)
        }
        .stateIn(scope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val totalCount: StateFlow<Int> = repository.getCount()
        .stateIn(scope, SharingStarted.WhileSubscribed(5_000), 0)

    // Duplicates
    var focusTrigger by mutableStateOf(0)
        private set

    var showDuplicateDialog by mutableStateOf(false)
        private set

    var pendingDuplicateEntry by mutableStateOf<UserEntry?>(null)
        private set

    var duplicateWarningMessage by mutableStateOf("")
        private set

    var recentEntriesMessage by mutableStateOf("")
        private set

    // Interrupt Warning
    var showInterruptWarning by mutableStateOf(false)
        private set

    var manualEntryWarningMessage by mutableStateOf("")
        private set

    var pendingBarcodeData by mutableStateOf("")
        private set

    var pendingScanTimeMillis by mutableStateOf(0L)
        private set

    /**
     * The mutex serializes the duplicate check with its insert, and also manual saves and clears.
     * Without it, two scans could both pass the check before either was stored.
     */
    private val scanMutex = Mutex()
    private var lastScannedBarcode = ""
    private var lastScanTimeMillis = 0L
    private val debounceWindowMillis = 1500L // Ignore same barcode within 1.5 seconds

    private fun triggerFocusOnFirstField() {
        focusTrigger++
    }

    fun onBarcodeScanned(barcode: String, scanTimeMillis: Long = System.currentTimeMillis()) {
        if (barcode.isBlank()) return
        
        // The same barcode is dropped only when its time is from 0 up to 1499 ms after the last
        // one. For example, at 1000 and then 2400 the gap is 1400, so the second scan is ignored,
        // while at 2500 it is processed. A repeat that carries an earlier timestamp is never
        // dropped.
        if (barcode == lastScannedBarcode && (scanTimeMillis - lastScanTimeMillis) in 0..<debounceWindowMillis) {
            return
        }
        
        // The debounce state is recorded before parsing, so barcodes that are rejected next still
        // count as the last scan.
        lastScannedBarcode = barcode
        lastScanTimeMillis = scanTimeMillis
        
        val parsed = BarcodeParser.parse(barcode)

        if (!parsed.isLegacyPdfOrMrz) return

        // An open manual form is not overwritten. The scan is parked with its time and the warning
        // dialog decides its fate.
        if (formState.barcodeFormat == "M") {
            pendingBarcodeData = barcode
            pendingScanTimeMillis = scanTimeMillis
            showInterruptWarning = true
            return
        }

        val newFormState = UserFormState.fromParsedData(parsed)
        formState = newFormState

        // Warnings from an earlier scan are cleared at once, before the asynchronous check runs.
        recentEntriesMessage = ""
        duplicateWarningMessage = ""
        showDuplicateDialog = false
        pendingDuplicateEntry = null

        val newEntry = newFormState.toUserEntry(scanTimeMillis)

        scope.launch {
            scanMutex.withLock {
                // 15-minute frame in milliseconds
                val duplicate = repository.findDuplicateWithinTimeFrame(
                    newEntry.documentNumber,
                    newEntry.documentType,
                    scanTimeMillis,
                    900_000L
                )

                // A duplicate is not stored here. It stays in pendingDuplicateEntry until
                // onConfirmSaveDuplicate inserts it, or onCancelDuplicate drops it.
                if (duplicate != null) {
                    pendingDuplicateEntry = newEntry
                    duplicateWarningMessage = "This entry (Document: ${newEntry.documentNumber}) is duplicated within a frame of 15 minutes."
                    
                    val startTime = scanTimeMillis - 900_000L
                    // The window starts 900000 ms (15 minutes) before the scan, and entries with
                    // the same document number are filtered out, so the count covers only other
                    // documents.
                    val recentEntries = repository.getEntriesWithinTimeFrame(startTime, 900_000L)
                        .filter { it.documentNumber != newEntry.documentNumber }
                        
                    if (recentEntries.isNotEmpty()) {
                        recentEntriesMessage = "Read within 15 minutes: ${recentEntries.size} other entries detected."
                    } else {
                        recentEntriesMessage = ""
                    }
                    
                    showDuplicateDialog = true
                } else {
                    insertAndSync(newEntry)

                    // Check for other entries within the time frame
                    val startTime = scanTimeMillis - 900_000L
                    val recentEntries = repository.getEntriesWithinTimeFrame(startTime, 900_000L)
                        .filter { it.documentNumber != newEntry.documentNumber }
                    if (recentEntries.isNotEmpty()) {
                        recentEntriesMessage = "Read within 15 minutes: ${recentEntries.size} other entries detected."
                    } else {
                        recentEntriesMessage = ""
                    }
                }
            }
        }
    }

    fun onConfirmSaveDuplicate() {
        // The entry is captured before the fields are cleared. If none is pending, only the dialog
        // state is reset.
        val entry = pendingDuplicateEntry
        showDuplicateDialog = false
        pendingDuplicateEntry = null
        duplicateWarningMessage = ""
        recentEntriesMessage = ""
        
        entry?.let {
            scope.launch {
                scanMutex.withLock {
                    insertAndSync(it)
                }
            }
        }
    }

    fun onCancelDuplicate() {
        showDuplicateDialog = false
        pendingDuplicateEntry = null
        duplicateWarningMessage = ""
        recentEntriesMessage = ""
    }

    fun onIgnoreManualEntryAndSaveBarcode() {
        showInterruptWarning = false
        val data = pendingBarcodeData
        val time = pendingScanTimeMillis
        
        pendingBarcodeData = ""
        pendingScanTimeMillis = 0L
        
        onClearForm()
        
        // Simular que el nuevo escaneo está limpio para que proceda correctamente a guardar
        lastScannedBarcode = ""
        // Without the reset above, replaying the same barcode and time would give a gap of 0,
        // which lies inside the window, and the scan would be dropped. onClearForm has already
        // emptied the format, so the scan also gets past the "M" check.
        onBarcodeScanned(data, time)
    }

    fun onContinueManualEntry() {
        showInterruptWarning = false
        pendingBarcodeData = ""
        pendingScanTimeMillis = 0L
    }

    fun onSaveManualEntry() {
        // An invalid form is kept as it is, so the user can complete it after reading the warning.
        if (!formState.isValid) {
            manualEntryWarningMessage = "Incomplete entry. Please fill all required fields."
            return
        }
        manualEntryWarningMessage = ""

        // A manual entry is stamped with the current time, not with a scan time.
        val scanTimeMillis = System.currentTimeMillis()
        val entry = formState.toUserEntry(scanTimeMillis)

        scope.launch {
            scanMutex.withLock {
                insertAndSync(entry)
                // The form is cleared inside the lock and after the insert, so a failed insert
                // leaves the typed data in place.
                onClearForm()
            }
        }
    }
    
    fun dismissManualEntryWarning() {
        manualEntryWarningMessage = ""
    }

    private suspend fun insertAndSync(entry: UserEntry) {
        repository.insert(entry)
        // Every insert returns the list to the first page.
        _currentPageIndex.value = 0
    }

    fun onClearAndExit(onExit: () -> Unit) {
        scope.launch {
            scanMutex.withLock {
                repository.clearAll()
                onClearForm()
                _currentPageIndex.value = 0
                showDuplicateDialog = false
                pendingDuplicateEntry = null
                duplicateWarningMessage = ""
                // Resetting the debounce state lets the same barcode be accepted at once after the
                // clear.
                lastScannedBarcode = ""
                lastScanTimeMillis = 0L
                // onExit runs on the scope's coroutine, still holding the lock, after everything
                // has been cleared.
                onExit()
            }
        }
    }

    /**
     * Does the same as onClearAndExit without the exit callback.
     */
    fun onClearAll() {
        scope.launch {
            scanMutex.withLock {
                repository.clearAll()
                onClearForm()
                _currentPageIndex.value = 0
                showDuplicateDialog = false
                pendingDuplicateEntry = null
                duplicateWarningMessage = ""
                lastScannedBarcode = ""
                lastScanTimeMillis = 0L
            }
        }
    }

    fun onSelectEntry(entry: UserEntry) {
        // Loads a saved entry into the form and switches to the first tab.
        formState = UserFormState.fromUserEntry(entry)
        selectedTab = 0
    }

    fun onClearForm() {
        formState = UserFormState()
        selectedTab = 0
        // Observers of focusTrigger see a new value on every clear, even when the form was already
        // empty.
        triggerFocusOnFirstField()
    }

    fun goToFirstPage() {
        _currentPageIndex.value = 0
    }

    fun calculatePageRange(totalCount: Int, pageEntriesCount: Int, pageIndex: Int): Pair<Int, Int> {
        // An empty table or page yields (0, 0). Otherwise, with 14 entries on page 2 holding 2 of
        // them, the result is (13, 14).
        if (totalCount == 0 || pageEntriesCount == 0) return Pair(0, 0)
        val startNumber = pageIndex * pageSize + 1
        val endNumber = pageIndex * pageSize + pageEntriesCount
        return Pair(startNumber, endNumber)
    }

    fun formatEntriesHeader(totalCount: Int, pageEntriesCount: Int, pageIndex: Int): String {
        val (startNumber, endNumber) = calculatePageRange(totalCount, pageEntriesCount, pageIndex)
        // For the case above this gives "Entries 14 (13 to 14)".
        return "Entries $totalCount ($startNumber to $endNumber)"
    }

    fun goToEndPage() {
        updateToLastPage()
    }

    private fun updateToLastPage() {
        scope.launch {
            // first() takes one current count instead of following later changes.
            val count = repository.getCount().first()
            if (count > 0) {
                // The last page is (count - 1) / 6, so 12 entries give page 1 (entries 7 to 12)
                // and 13 give page 2.
                _currentPageIndex.value = (count - 1) / pageSize
            } else {
                _currentPageIndex.value = 0
            }
        }
    }

    fun goToPreviousPage() {
        // On the first page this does nothing, so the index never goes negative.
        if (_currentPageIndex.value > 0) {
            _currentPageIndex.value--
        }
    }

    fun goToNextPage() {
        scope.launch {
            val count = repository.getCount().first()
            // Moves only if the next page starts before count. At index 1, 12 entries give 12 <
            // 12, which is false, so it stays, while 13 entries move it to page 2. The index is
            // read when the coroutine runs, not when the call is made.
            if ((_currentPageIndex.value + 1) * pageSize < count) {
                _currentPageIndex.value++
            }
        }
    }
}
