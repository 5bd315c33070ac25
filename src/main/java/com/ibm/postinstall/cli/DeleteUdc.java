/*
 * Deletes user-defined fields (Udcs) from a named datasource on a remote application server, for
 * entity/field pairs given on the command line or read from a tab-separated file. main only
 * constructs the object, so the overridden hooks are driven by CommandBase. validateCommandLine
 * must run before ejbCreate, since it sets the host, port and datasource that the connection and
 * admin check read, and it fills apiFields. runCommand then checks admin rights through the remote
 * session, asks for confirmation unless -force is set, and deletes every queued field.
 */
package com.ibm.postinstall.cli;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ApiField;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSession;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSessionHome;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.lang.StringUtils;

public class DeleteUdc
	extends CommandBase
{
	/**
	 * Built by isUDCAdmin and reused by deleteUdc, so the admin check must run before any
	 * deletion.
	 */
	private WmDataSourcePk serverKey		= null;
	private String entity;
	private String field;
	private String datasource 				= null;
	private String filename					= "";
	private boolean isForceEnabled			= false;
	private WmUDCEditorSession udcEditorSession;
	private WmUDCEditorSessionHome udcEditorHome;
	private static final char SEPARATOR		= '\t';
	
	/**
	 * Filled only in validateCommandLine, from either -entity/-field (one entry) or the file (one
	 * entry per valid line).
	 */
	List<ApiField> apiFields;

	public DeleteUdc( String[] args )
	{
		super( args, "deleteUdc.sh" );
	}
	
	/**
	* Ask for confirmation from user for scripts 
	* 
	* @return true user enter y, false for other
	*/
	private boolean askForConfirm()
	{		
		System.out.println("WARNING!: This script will delete Udc(s)");
		System.out.print("Are you sure you wish to continue [y/n]? (default: n) : ");	
		
		// Only "y" or "Y" confirms; "yes", an empty line, or null at end of input all return
		// false, because equalsIgnoreCase is false for null.
		BufferedReader bufInput = new BufferedReader(new InputStreamReader(System.in));	// Open the input stream from the user				
		String userResponse = null;	
		
		try 
		{			
			userResponse = bufInput.readLine();								
			if ("y".equalsIgnoreCase(userResponse))
				return true;
			else 			
				return false;			
		} 
		catch (IOException e) 
		{
			logger.error("Error occured. Process exit.");
			// The process ends with status 1 here; the return only satisfies the compiler.
			System.exit(1);			
			return false;
		}		
	}
	
	@Override
	protected int runCommand( )
	{
		try 
		{
			if (isUDCAdmin())
			{
				// -force skips the prompt, so the script can run unattended.
				if(isForceEnabled)
					return deleteUdc();
				else
				{
					if (askForConfirm())
						return deleteUdc();
					else {
						// A declined prompt logs out and ends the process with status 1 instead of
						// returning an exit code to the caller.
						logger.info("Closing connection to [" + pashost + "].");
						logout();
						System.exit(1);
					}
				}
			} else {
				logger.error("Fail to delete Udc. " + username + " is not a system administrator or Udc administrator ");
				return ERROR_EXIT;
			}
		}
		catch (LocalizedException e) 
		{			
			if ( debug )
				logger.error( e.getMessage(), e);
			else 
				logger.error( e.getMessage());
		} 
		catch (RemoteException e) 
		{
			if ( debug )
				logger.error( e.getMessage(), e);
			else 
				logger.error( e.getMessage());
		}
		
		// Reached only after a logged exception.
		return ERROR_EXIT;
	}
	
	/**
	 * check user is having a privilege to delete UDC
	 * @return true if the user is a UDC administrator
	 * @throws RemoteException
	 * @throws LocalizedException
	 */
	private boolean isUDCAdmin() throws RemoteException, LocalizedException	{	
		serverKey = new WmDataSourcePk();
		int statusCode = 0;
	    serverKey.setName(datasource);
	    // The answer comes from the server's credential check for this datasource, not from
	    // anything local.
	    return udcEditorSession.getCredentials(serverKey).isUserUDCAdmin();
	}
	
	/**
	 * 
	 * to delete Udc
	 *
	 * @return 3 if any deletion failed, 0 if all succeeded, 1 if nothing was deleted
	 * @throws LocalizedException
	 * @throws RemoteException
	 */
	private int deleteUdc() throws LocalizedException, RemoteException{
		logger.info( "Deleting Udc");
		int exitCode = NOTHING_TODO_EXIT;
		int success = 0;
		int fail = 0;
		ApiField apiField = null;
		// Each field is deleted independently: a failure is logged and counted, and the loop moves
		// on to the next entry. For example, success, failure, success gives totals 3/2/1 and
		// ERROR_EXIT. An empty list skips the loop and returns NOTHING_TODO_EXIT.
		for (int i = 0 ; i < apiFields.size(); i++){
			try
			{
				apiField = apiFields.get(i);
				// Both trailing arguments are passed as empty strings.
				udcEditorSession.deleteUDC(serverKey, apiField, "", "");
				logger.info("Success to delete Udc [Entity:" + apiField.getEntityName() + ", Field:" + apiField.getFieldName() + "].");
				success++;
				// exitCode stays 3 once any entry has failed, so a later success does not reset it
				// to 0.
				if (fail == 0)
					exitCode = SUCCESSFUL_EXIT;
			}
			catch (RemoteException ex){
				logger.error("Fail to delete Udc [Entity:" + apiField.getEntityName() + ", Field:" + apiField.getFieldName() + "]. " + ex.getLocalizedMessage());
				fail++;
				exitCode = ERROR_EXIT;
			}
			catch (LocalizedException ex){
				logger.error("Fail to delete Udc [Entity:" + apiField.getEntityName() + ", Field:" + apiField.getFieldName() + "]. " + ex.getLocalizedMessage());
				fail++;
				exitCode = ERROR_EXIT;
			}
		}
		
		logger.info("Total Udc:" + apiFields.size() + ", Total success:" + success + ", Total fail:" + fail);
		
		return exitCode;
	}

	@Override
	protected void validateCommandLine( CommandLine cmd )	
	{
		debug 		= cmd.hasOption( "debug" );
		// Either of -entity or -field counts as direct input, so the later checks can demand that
		// both be present.
		boolean hasDirectFieldSettings = cmd.hasOption( "field" ) || cmd.hasOption("entity");
		boolean hasFileOption = cmd.hasOption( "file" ); 
		
		if(!hasDirectFieldSettings && !hasFileOption){
			logger.error( "Required option(s) missing: -entity & -field or -file" );			
			printUsage();
		}
		
		if(hasFileOption && hasDirectFieldSettings){
			logger.error("-file can not be used with -field or -entity");
			printUsage();
		}		
		
		if(hasDirectFieldSettings && !cmd.hasOption( "entity" )){
			logger.error( "Required option(s) missing: -entity" );			
			printUsage();
		}
		
		if(hasDirectFieldSettings && !cmd.hasOption( "field" )){
			logger.error( "Required option(s) missing: -field" );			
			printUsage();
		}
		
		if (cmd.hasOption( "force" )) {
			isForceEnabled = true;
		}
		
		// When an option is absent, the current field value is kept as the default.
		pashost 	= cmd.getOptionValue( "pashost", pashost );
		pasnameport = cmd.getOptionValue( "pasnameport", pasnameport );
		username	= cmd.getOptionValue( "username" );
		password	= cmd.getOptionValue( "password" );
		datasource  = cmd.getOptionValue( "datasource", datasource );
		
		validateString( username, "-username must be specified with a value");
		validateString( password, "-password must be specified with a value");	
		validateString( pashost, "DBHOST not in environment, requiring -pashost");
		validateString( pasnameport, "PAS_NAME_PORT not in environment, requiring -pasnameport");	
		
		// Recreated on each call, so the list never keeps entries from an earlier parse.
		apiFields = new ArrayList<ApiField>();
		
		if(hasDirectFieldSettings){
			entity		= cmd.getOptionValue( "entity" );
			field   	= cmd.getOptionValue( "field" );			
			WmApiField apiField = new WmApiField();
			apiField.setEntityName(entity);
			apiField.setFieldName(field);
			apiFields.add(apiField);
		}
		else {
			filename	= cmd.getOptionValue( "file", filename );
			
			readFile();
		}				
	}
	
	private void readFile() {
		FileInputStream fstream = null;
		DataInputStream ds = null;
		BufferedReader br = null;
		StringBuilder issue = null;
		String strLine = "";
		try {
			fstream = new FileInputStream(filename);
			ds = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(ds));			
			issue = null;
			
			System.out.print("The file content is as below :-");
			
			// Each line is trimmed before splitting, which also strips leading and trailing tabs.
			// So "Account\tRegion" yields one entry, while "Account\t" trims to a single token and
			// is rejected. "a\t\tb" splits into three tokens and is rejected too, because
			// splitPreserveAllTokens keeps the empty middle token.
			while ((strLine = br.readLine()) != null) {
				
				strLine = strLine.trim();
				System.out.print("\n" + strLine);
								
				// Blank lines are skipped silently, with no invalid-format note.
				if (strLine != null && strLine.length() > 0) {
					String[] parts = StringUtils.splitPreserveAllTokens(strLine, SEPARATOR);
					if (parts == null) {
						System.out.print("  [Invalid format, line will be ignore]");
						continue;
					}
					
					if (parts.length == 2) {						
						// Both parts must be non-blank after trimming, and the trimmed values are
						// what get stored.
						if (parts[0] != null && parts[0].trim().length() > 0){						
							if (parts[1] != null && parts[1].trim().length() > 0){
								WmApiField apiField = new WmApiField();
								apiField.setEntityName(parts[0].trim());
								apiField.setFieldName(parts[1].trim());
								apiFields.add(apiField);
							}
							else{
								System.out.print("  [Invalid format, line will be ignore]");
								continue;
							}
								
						}
						else {
							System.out.print("  [Invalid format, line will be ignore]");
							continue;
						}
					}
					else {
						System.out.print("  [Invalid format, line will be ignore]");
					}
				}
			}
			
			System.out.print("\n");						
			ds.close();	
			
			// A file with no usable lines ends the process with status 1 before any connection or
			// deletion takes place.
			if (apiFields.size() <=0 ){
				logger.error("No valid Udc found. Processing stop and exit.");
				System.exit( 1 );
			}				
		} 
		catch (IOException e) {				
			if ( debug )
				logger.error( e.getMessage(), e);
			else 
				logger.error( e.getMessage());
			
			// A read error, including a missing file, is treated the same as an empty file and
			// ends the process with status 1.
			logger.error("No valid Udc found. Processing stop and exit.");
			System.exit( 1 );
		}	

	}

	@Override
	protected boolean ejbCreate()
	{
		try
		{			
			// The home interface is looked up under the JNDI name "WmUDCEditorHome" on the given
			// host and name port. create then opens the session that every later call uses.
			udcEditorHome = (WmUDCEditorSessionHome)lookupRemoteInterface( getInitialContext (pashost,pasnameport),"WmUDCEditorHome",WmUDCEditorSessionHome.class );
			udcEditorSession = udcEditorHome.create();			
			return true;
		}
		catch (NamingException e) 
		{
			logger.error("Unable to connect with specified pashost/pasnameport");
			if ( debug )
				logger.error( e.getMessage(), e );
		}
		catch (CreateException e1)
		{
			logger.error("Failed to create datasource session");
			if ( debug )
				logger.error( e1.getMessage(), e1 );
		}
		catch (RemoteException e) 
		{			
			// Unlike the other two failures, this message is logged whatever the debug flag says.
			logger.error( e.getMessage());
		}
		
		// Any of the three failures returns false, leaving udcEditorSession unset.
		return false;
	}
	
	@Override
	protected void commandLogout() throws Exception
	{
		// The remote session is removed only if ejbCreate got that far. Clearing both references
		// afterwards means a repeated logout skips the remove.
		if( null != udcEditorSession )
			udcEditorSession.remove();
		
        udcEditorSession	= null;
        udcEditorHome 		= null;		
	}
	
	@Override
	protected Options generateOptions()
	{	
		Options options = new Options();
		// The two-argument Option constructor makes -debug and -force plain flags that take no
		// value.
		options.addOption( new Option( "debug", "Verbose logging information for debugging" ) );
		options.addOption( new Option( "pashost", true, 
				"The hostname of the prospect application server we are administering [" + host + "]" ) );
		options.addOption( new Option( "pasnameport", true, 
							"The name port of the prospect application server we are administering [" + 
							pasnameport + "]" ) );
		 Option option = new Option( "username", true, "[REQUIRED] The username of the user that has " +
				"right to execute the operation" );
		// Required options are enforced by Commons CLI parsing; validateCommandLine also rejects
		// empty values for username and password.
		option.setRequired( true );
		options.addOption( option );
		Option passwordOption = new Option( "password", true, "[REQUIRED] The password for the user" +
				" that has right to execute the operation" );
		passwordOption.setRequired( true );
		options.addOption(passwordOption);	
		Option datasourceOption = new Option( "datasource", true, "[REQUIRED] The name of the target datasource");
		datasourceOption.setRequired( true );
		options.addOption(datasourceOption);					
		options.addOption( new Option( "entity", true, 
				"The name of the entity for the target Udc") );
		options.addOption( new Option( "field", true, "The name of the target Udc" ) );				
		StringBuilder fileBuf = new StringBuilder( 512 );
		
		fileBuf.append( "Full path to file containing the entity and field list [" );
		// The help text shows the filename value at the time the options are built.
		fileBuf.append( filename ).append( "]\n" );
				
		options.addOption( new Option( "file", true, fileBuf.toString() ) );				
		options.addOption( new Option( "force", "User will not be prompted to confirm the action to delete Udc" ) );
		
		return options;
	}
	
	@Override
	protected String getUsageFooter()
	{
		StringBuilder builder = new StringBuilder( 512 );
		// The usage footer is always an empty string.
		return builder.toString();
	}
	
	public static void main(String[] args)
	{
		// Only constructing the command is needed here, because all later steps are called from
		// the base class.
		new DeleteUdc( args );
	}

}
