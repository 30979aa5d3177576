/*
 * Process-wide static holder for three things: the server path pieces and method names, the values
 * of the signed-in session and current selections, and a single shared Volley queue.
 * getRequestQueue creates that queue once and hooks a listener into it. The listener adds each
 * queued request to requestsInFlight and removes it when it finishes. awaitReplies waits on that
 * same set until it is empty, so it only covers requests sent through the queue from
 * getRequestQueue. hashPin is a separate pure helper that turns a user name and PIN into a
 * fixed-length hex string.
 */
package com.nornetix.app.android.captain.core.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class GlobalData {

    /**
     * Both base URLs are read from system properties once, during class initialisation. A default
     * is used when a property is unset, and setting the property afterwards does not change the
     * stored value.
     */
    private static String base_url = System.getProperty("captain.base_url", "https://app.retail.example/api/");
    private static String base_url_dms = System.getProperty("captain.base_url_dms", "https://dms.retail.example/api/");
    /**
     * Path segments that sit between a base URL and a method name; neither has a setter, so they
     * stay fixed for the process.
     */
    private static String sub_url = "public/v1/";
    private static String sub_url_digital_order = "hyperlocal/v1/";
    /**
     * Server method names, each handed out unchanged by its getter; none of these has a setter.
     */
    private static String method_signup = "signUpUser";
    private static String method_signin = "signInUser";// Login Api Name
    private static String method_get_otp = "forgotPassword";
    private static String method_download_customer = "downloadCustomer";
    private static String method_download_product_category = "downloadProductCategory";
    private static String method_download_product = "downloadProduct";
    private static String method_upload_customer = "uploadCustomer";
    private static String method_upload_product_category = "uploadProductCategory";
    private static String method_upload_product = "uploadProduct";
    private static String method_upload_sales_entry_and_details = "synchronizeSalesEntry";
    private static String method_report_expense = "expenseReport";
    private static String method_report_profit_loss = "salesReportByProfitLoss";
    private static String method_report_sales_by_product = "salesReportByProduct";
    private static String method_report_sales_by_invoice = "salesReportByInvoice";
    /**
     * Method names for the indent order flow, which is served under sub_url_digital_order and
     * base_url_dms rather than the public sub-path.
     */
    private static String method_get_indent_company_list = "listDistributorApi";
    private static String method_get_indent_company_product_list = "listProductByDistributor";
    private static String method_get_indent_confirm_order = "createIndentOrder";
    private static String method_get_indent_list_order = "listIndentOrder";
    /**
     * Dealer and distributor ids start at 0 and stay 0 until a setter stores a real id.
     */
    private static int dealerCompanyId = 0;
    private static int distributorBusinessId = 0;
    private static int dealerBusinessId = 0;
    /**
     * Current-selection strings start empty rather than null, so callers can compare them without
     * a null check.
     */
    private static String currentCustomer = "";
    private static String currentCategory = "";
    private static String currentCompany = "";
    private static String currentSupplier = "";
    private static String currentMeasureUnit = "";
    private static String currentMethod = "";
    private static String imgPath = "";
    /**
     * More server method names for suppliers, stock, accounts, due books and password reset, fixed
     * for the process like those above.
     */
    private static String method_download_supplier = "downloadSupplier";
    private static String method_upload_supplier = "uploadSupplier";
    private static String method_upload_stock_entry_and_details = "synchronizeStockEntry";
    private static String method_report_current_stock = "stockListApi";
    private static String method_check_account_status = "checkAccountStatus";
    private static String method_download_account_head = "downloadAccountHead";
    private static String method_upload_account_head = "uploadAccountHead";
    private static String method_upload_cash_register = "uploadCashRegister";
    private static String method_upload_customer_due_book = "uploadCustomerDueBook";
    private static String method_upload_supplier_due_book = "uploadSupplierDueBook";
    private static String method_get_due_ledger_customer = "customerLedgerHistory";
    private static String method_get_due_ledger_supplier = "supplierLedgerHistory";
    private static String method_get_cash_register = "listCashRegister";
    private static String method_reset_password = "resetPassword";

    /**
     * Session ids all start at 0, which is their value until a login flow stores the real ones.
     */
    private static int userId = 0, companyId = 0, businessId = 0, branchId = 0, warehouseId = 0, activeStatus = 0, i = 0;
    /**
     * Profile and session text fields default to the empty string, not null, until a setter
     * replaces them.
     */
    private static String userName = "";
    private static String pin = "";
    private static String otp = "";
    private static String fullName = "";
    private static String phone = "";
    private static String email = "";
    private static String address = "";
    private static String gender = "";
    private static String dateOfBirth = "";
    private static String vatRegNo = "";
    private static String companyName = "";
    private static String companyAddress = "";
    private static String businessType = "";
    private static String businessName = "";
    private static String businessAddress = "";
    private static String branchName = "";
    private static String branchAddress = "";
    private static String warehouseName = "";
    private static String warehouseAddress = "";
    private static String createdBy = "";
    private static String dateCreated = "";
    private static String lastUpdated = "";
    private static String updatedBy = "";
    /**
     * Unlike the other text fields, type starts as "product", so a reader that runs before any
     * setter sees that value.
     */
    private static String type = "product";
    private static String barcode = "";
    private static String activity = "";
    private static String registrationToken = "";
    private static String dealerName = "";
    private static String dueLedgerCustomerName = "";
    private static String dueLedgerRunningBalance = "";
    private static String dueLedgerRunningBalanceStatus = "";
    /**
     * Date pattern strings in SimpleDateFormat syntax, day-first and ISO-style; neither has a
     * setter.
     */
    private static String simple_date_format = "dd/MM/yyyy";
    private static String dateFormat = "yyyy-MM-dd";

    private static String retailerCode = "";

    /**
     * The private constructor blocks instances, so all state lives in static fields shared by the
     * whole process. These fields have no locking, so code that sets a value on one thread and
     * reads it on another must order the two itself.
     */
    private GlobalData() {}

    /**
     * Returns the value captured at class initialisation, whether that came from the system
     * property or the default.
     */
    public static String getBase_url() {
        return base_url;
    }

    public static String getSub_url() {
        return sub_url;
    }

    public static String getMethod_signup() {
        return method_signup;
    }

    public static String getMethod_signin() {
        return method_signin;
    }

    public static String getMethod_get_otp() {
        return method_get_otp;
    }

    public static String getMethod_download_customer() {
        return method_download_customer;
    }

    public static String getMethod_download_product_category() {
        return method_download_product_category;
    }

    public static String getMethod_download_product() {
        return method_download_product;
    }

    public static String getMethod_upload_customer() {
        return method_upload_customer;
    }

    public static String getMethod_upload_product_category() {
        return method_upload_product_category;
    }

    public static String getMethod_upload_product() {
        return method_upload_product;
    }

    public static String getMethod_upload_sales_entry_and_details() {
        return method_upload_sales_entry_and_details;
    }

    public static String getMethod_report_expense() {
        return method_report_expense;
    }

    public static String getMethod_report_profit_loss() {
        return method_report_profit_loss;
    }

    public static String getMethod_report_sales_by_product() {
        return method_report_sales_by_product;
    }

    public static String getMethod_report_sales_by_invoice() {
        return method_report_sales_by_invoice;
    }

    public static String getMethod_get_indent_company_list() {
        return method_get_indent_company_list;
    }

    public static String getMethod_get_indent_company_product_list() {
        return method_get_indent_company_product_list;
    }

    public static int getUserId() {
        return userId;
    }

    public static void setUserId(int userId) {
        GlobalData.userId = userId;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        GlobalData.userName = userName;
    }

    public static String getPin() {
        return pin;
    }

    public static void setPin(String pin) {
        GlobalData.pin = pin;
    }

    /**
     * What the phone stores for a PIN (the "pin" preference and user.pin): a PBKDF2 hash salted
     * with the user name, as hex. The same user and PIN always give the same text.
     */
    public static String hashPin(String userName, String pin) {
        try {
            // PBKDF2 with HMAC-SHA1 runs 10000 iterations and gives a 256-bit (32-byte) key. The
            // salt is the UTF-8 bytes of userName, so one PIN hashes differently for two users,
            // and a renamed user no longer matches a stored hash. A null pin or userName throws
            // NullPointerException.
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(pin.toCharArray(), userName.getBytes(StandardCharsets.UTF_8), 10000, 256)).getEncoded();
            // BigInteger with signum 1 reads the 32 bytes as an unsigned number. %064x then pads
            // it to exactly 64 hex digits, so a key that begins with 0x00 still gives 64
            // characters instead of losing its leading zeros.
            return String.format("%064x", new BigInteger(1, key));
        } catch (GeneralSecurityException e) {
            // The checked exception, which is thrown when the algorithm is not available, becomes
            // unchecked, so callers get no fallback value.
            throw new IllegalStateException(e);
        }
    }

    public static String getOtp() {
        return otp;
    }

    public static void setOtp(String otp) {
        GlobalData.otp = otp;
    }

    public static void setFullName(String fullName) {
        GlobalData.fullName = fullName;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        GlobalData.phone = phone;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        GlobalData.email = email;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        GlobalData.address = address;
    }

    public static void setGender(String gender) {
        GlobalData.gender = gender;
    }

    public static void setDateOfBirth(String dateOfBirth) {
        GlobalData.dateOfBirth = dateOfBirth;
    }

    public static void setVatRegNo(String vatRegNo) {
        GlobalData.vatRegNo = vatRegNo;
    }

    public static int getCompanyId() {
        return companyId;
    }

    public static void setCompanyId(int companyId) {
        GlobalData.companyId = companyId;
    }

    public static String getCompanyName() {
        return companyName;
    }

    public static void setCompanyName(String companyName) {
        GlobalData.companyName = companyName;
    }

    public static void setCompanyAddress(String companyAddress) {
        GlobalData.companyAddress = companyAddress;
    }

    public static int getBusinessId() {
        return businessId;
    }

    public static void setBusinessId(int businessId) {
        GlobalData.businessId = businessId;
    }

    public static String getBusinessType() {
        return businessType;
    }

    public static void setBusinessType(String businessType) {
        GlobalData.businessType = businessType;
    }

    public static String getBusinessName() {
        return businessName;
    }

    public static void setBusinessName(String businessName) {
        GlobalData.businessName = businessName;
    }

    public static void setBusinessAddress(String businessAddress) {
        GlobalData.businessAddress = businessAddress;
    }

    public static int getBranchId() {
        return branchId;
    }

    public static void setBranchId(int branchId) {
        GlobalData.branchId = branchId;
    }

    public static String getBranchName() {
        return branchName;
    }

    public static void setBranchName(String branchName) {
        GlobalData.branchName = branchName;
    }

    public static String getBranchAddress() {
        return branchAddress;
    }

    public static void setBranchAddress(String branchAddress) {
        GlobalData.branchAddress = branchAddress;
    }

    public static int getWarehouseId() {
        return warehouseId;
    }

    public static void setWarehouseId(int warehouseId) {
        GlobalData.warehouseId = warehouseId;
    }

    public static void setWarehouseName(String warehouseName) {
        GlobalData.warehouseName = warehouseName;
    }

    public static void setWarehouseAddress(String warehouseAddress) {
        GlobalData.warehouseAddress = warehouseAddress;
    }

    public static int getActiveStatus() {
        return activeStatus;
    }

    public static void setActiveStatus(int activeStatus) {
        GlobalData.activeStatus = activeStatus;
    }

    public static String getCreatedBy() {
        return createdBy;
    }

    public static void setCreatedBy(String createdBy) {
        GlobalData.createdBy = createdBy;
    }

    public static String getDateCreated() {
        return dateCreated;
    }

    public static void setDateCreated(String dateCreated) {
        GlobalData.dateCreated = dateCreated;
    }

    public static String getLastUpdated() {
        return lastUpdated;
    }

    public static void setLastUpdated(String lastUpdated) {
        GlobalData.lastUpdated = lastUpdated;
    }

    public static String getUpdatedBy() {
        return updatedBy;
    }

    public static void setUpdatedBy(String updatedBy) {
        GlobalData.updatedBy = updatedBy;
    }

    public static String getType() {
        return type;
    }

    public static void setType(String type) {
        GlobalData.type = type;
    }

    public static String getBarcode() {
        return barcode;
    }

    public static void setBarcode(String barcode) {
        GlobalData.barcode = barcode;
    }

    public static String getActivity() {
        return activity;
    }

    public static void setActivity(String activity) {
        GlobalData.activity = activity;
    }

    public static void setCurrentCustomer(String currentCustomer) {
        GlobalData.currentCustomer = currentCustomer;
    }

    public static void setCurrentCategory(String currentCategory) {
        GlobalData.currentCategory = currentCategory;
    }

    public static void setCurrentCompany(String currentCompany) {
        GlobalData.currentCompany = currentCompany;
    }

    public static void setCurrentMeasureUnit(String currentMeasureUnit) {
        GlobalData.currentMeasureUnit = currentMeasureUnit;
    }

    public static int getI() {
        return i;
    }

    public static void setI(int i) {
        GlobalData.i = i;
    }

    public static String getRegistrationToken() {
        return registrationToken;
    }

    public static void setRegistrationToken(String registrationToken) {
        GlobalData.registrationToken = registrationToken;
    }

    public static String getCurrentSupplier() {
        return currentSupplier;
    }

    public static void setCurrentSupplier(String currentSupplier) {
        GlobalData.currentSupplier = currentSupplier;
    }

    public static String getMethod_download_supplier() {
        return method_download_supplier;
    }

    public static String getMethod_upload_supplier() {
        return method_upload_supplier;
    }

    public static String getMethod_upload_stock_entry_and_details() {
        return method_upload_stock_entry_and_details;
    }

    public static String getDealerName() {
        return dealerName;
    }

    public static void setDealerName(String dealerName) {
        GlobalData.dealerName = dealerName;
    }

    public static String getMethod_get_indent_list_order() {
        return method_get_indent_list_order;
    }

    public static int getDealerBusinessId() {
        return dealerBusinessId;
    }

    public static void setDealerBusinessId(int dealerBusinessId) {
        GlobalData.dealerBusinessId = dealerBusinessId;
    }

    public static String getMethod_get_indent_confirm_order() {
        return method_get_indent_confirm_order;
    }

    public static int getDistributorBusinessId() {
        return distributorBusinessId;
    }

    public static void setDistributorBusinessId(int distributorBusinessId) {
        GlobalData.distributorBusinessId = distributorBusinessId;
    }

    /**
     * Like getBase_url, this returns the value fixed when the class was initialised.
     */
    public static String getBase_url_dms() {
        return base_url_dms;
    }

    public static int getDealerCompanyId() {
        return dealerCompanyId;
    }

    public static void setDealerCompanyId(int dealerCompanyId) {
        GlobalData.dealerCompanyId = dealerCompanyId;
    }

    public static String getMethod_report_current_stock() {
        return method_report_current_stock;
    }

    public static String getDueLedgerCustomerName() {
        return dueLedgerCustomerName;
    }

    public static void setDueLedgerCustomerName(String dueLedgerCustomerName) {
        GlobalData.dueLedgerCustomerName = dueLedgerCustomerName;
    }

    public static String getDueLedgerRunningBalance() {
        return dueLedgerRunningBalance;
    }

    public static void setDueLedgerRunningBalance(String dueLedgerRunningBalance) {
        GlobalData.dueLedgerRunningBalance = dueLedgerRunningBalance;
    }

    public static String getDueLedgerRunningBalanceStatus() {
        return dueLedgerRunningBalanceStatus;
    }

    public static void setDueLedgerRunningBalanceStatus(String dueLedgerRunningBalanceStatus) {
        GlobalData.dueLedgerRunningBalanceStatus = dueLedgerRunningBalanceStatus;
    }

    public static String getSub_url_digital_order() {
        return sub_url_digital_order;
    }

    /**
     * Despite its name, this returns the download account head method name.
     */
    public static String getMethod_sync_data_from_cloud_account_head() {
        return method_download_account_head;
    }

    public static String getMethod_upload_account_head() {
        return method_upload_account_head;
    }

    public static String getMethod_upload_cash_register() {
        return method_upload_cash_register;
    }

    public static String getMethod_upload_customer_due_book() {
        return method_upload_customer_due_book;
    }

    public static String getMethod_upload_supplier_due_book() {
        return method_upload_supplier_due_book;
    }

    public static String getMethod_get_due_ledger_customer() {
        return method_get_due_ledger_customer;
    }

    public static String getMethod_get_due_ledger_supplier() {
        return method_get_due_ledger_supplier;
    }

    public static String getSimple_date_format() {
        return simple_date_format;
    }

    public static String getMethod_get_cash_register() {
        return method_get_cash_register;
    }

    public static String getRetailerCode() {
        return retailerCode;
    }

    public static void setRetailerCode(String retailerCode) {
        GlobalData.retailerCode = retailerCode;
    }

    public static String getMethod_check_account_status() {
        return method_check_account_status;
    }

    public static String getMethod_reset_password() {
        return method_reset_password;
    }

    public static String getImgPath() {
        return imgPath;
    }

    public static void setImgPath(String imgPath) {
        GlobalData.imgPath = imgPath;
    }

    /**
     * The purchase-by-invoice method name is the only one with a setter, so its value can change
     * at runtime for every later caller.
     */
    public static String getMethod_report_purchase_by_invoice() {
        return method_report_purchase_by_invoice;
    }

    public static void setMethod_report_purchase_by_invoice(String method_report_purchase_by_invoice) {
        GlobalData.method_report_purchase_by_invoice = method_report_purchase_by_invoice;
    }

    /**
     * Declared after its accessors, but static initialisers run before any static method can be
     * called, so the getter never sees null.
     */
    private static String method_report_purchase_by_invoice = "stockReportByInvoice";

    /**
     * Created lazily by getRequestQueue and guarded by the class lock, which static synchronized
     * methods hold.
     */
    private static RequestQueue requestQueue;

    /**
     * The one Volley queue every screen sends through. It is started on first use and kept for
     * the life of the process, so its worker threads are not started again for each request.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The null check runs under the class lock, so two threads that call at once still create
        // one queue and register one listener.
        if (requestQueue == null) {
            // The application context is used so the long-lived queue does not hold on to
            // whichever Activity or other context the first caller passed. Volley.newRequestQueue
            // also starts the queue.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            // The listener is added right after creation, before anything can be queued, so every
            // request on this queue is tracked from its first event.
            requestQueue.addRequestEventListener(new RequestQueue.RequestEventListener() {
                @Override
                public void onRequestEvent(Request<?> request, int event) {
                    // Queue events come from different threads (the thread that adds a request and
                    // the one that delivers replies), so every change to the set holds its
                    // monitor. That monitor is also the one awaitReplies waits on.
                    synchronized (requestsInFlight) {
                        // Volley's other events, such as cache or network steps, are ignored; only
                        // queued and finished events change the set.
                        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                            requestsInFlight.add(request);
                        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                            requestsInFlight.remove(request);
                            // notifyAll runs after every finish, even if requests remain, because
                            // waiters re-check emptiness in their loop. Volley finishes a request
                            // after its reply handler has run. So if handler A queues request B,
                            // the set goes {A} to {A,B} to {B} to empty, and a waiter is released
                            // only after B.
                            requestsInFlight.notifyAll();
                        }
                    }
                }
            });
        }
        return requestQueue;
    }

    /** The requests sent through the queue whose reply (or error) has not been handled yet. */
    private static final Set<Request<?>> requestsInFlight = new HashSet<>();

    /**
     * Blocks the calling background thread (never the main one, which hands the replies over)
     * until every request sent through the queue has had its reply handled, so that a sync step
     * reads the server ids that the steps before it stored.
     */
    public static void awaitReplies() {
        // The lock is the same monitor the listener notifies on, so no finish can slip in between
        // the emptiness check and the wait.
        synchronized (requestsInFlight) {
            try {
                // The loop handles both spurious wakeups and wakeups from a finish that still
                // leaves other requests pending. If the set is already empty, the method returns
                // at once.
                while (!requestsInFlight.isEmpty()) {
                    // wait releases the monitor, which lets the listener remove finished requests
                    // while this thread is blocked.
                    requestsInFlight.wait();
                }
            } catch (InterruptedException e) {
                // On interrupt, the flag is restored and the method returns even if requests are
                // still pending; the return gives no sign of which case happened.
                Thread.currentThread().interrupt();
            }
        }
    }

}
