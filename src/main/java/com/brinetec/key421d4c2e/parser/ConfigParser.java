/*
 * Builds a Config model from an XML app configuration read from one InputStream by a SAX handler.
 * collectStates scans raw bytes for state tags and records each id with its byte offset.
 * parseConfig parses the header and stops at the states section. readConfigState parses from the
 * stream's current position up to the first closing state tag and returns that state. During a
 * parse, startElement creates model objects and sets parseState, characters gathers text, and
 * endElement copies the text into whatever object parseState and the frames stack point at. All
 * three entry points read the same stream, so its position decides what each one sees.
 */
package com.brinetec.key421d4c2e.parser;

import android.util.Log;

import com.brinetec.key421d4c2e.model.DisplayTextState;
import com.brinetec.key421d4c2e.model.Page;
import com.brinetec.key421d4c2e.model.Dock;
import com.brinetec.key421d4c2e.model.DockItem;
import com.brinetec.key421d4c2e.model.DynamicListState;
import com.brinetec.key421d4c2e.model.FreeLayoutState;
import com.brinetec.key421d4c2e.model.AudioComponent;
import com.brinetec.key421d4c2e.model.AudioSourceMode;
import com.brinetec.key421d4c2e.model.ButtonComponent;
import com.brinetec.key421d4c2e.model.CommentsComponent;
import com.brinetec.key421d4c2e.model.Container;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.SizeUnit;
import com.brinetec.key421d4c2e.model.DateTimeComponent;
import com.brinetec.key421d4c2e.model.DateTimeMode;
import com.brinetec.key421d4c2e.model.DropDownListComponent;
import com.brinetec.key421d4c2e.model.DynamicListComponent;
import com.brinetec.key421d4c2e.model.DynamicListItemComponent;
import com.brinetec.key421d4c2e.model.EventsComponent;
import com.brinetec.key421d4c2e.model.FooterComponent;
import com.brinetec.key421d4c2e.model.FreeLayoutComponent;
import com.brinetec.key421d4c2e.model.MapComponent;
import com.brinetec.key421d4c2e.model.GalleryComponent;
import com.brinetec.key421d4c2e.model.HorizontalBarComponent;
import com.brinetec.key421d4c2e.model.HorizontalScrollComponent;
import com.brinetec.key421d4c2e.model.HtmlComponent;
import com.brinetec.key421d4c2e.model.HeaderComponent;
import com.brinetec.key421d4c2e.model.InterstitialComponent;
import com.brinetec.key421d4c2e.model.PictureComponent;
import com.brinetec.key421d4c2e.model.BorderEffect;
import com.brinetec.key421d4c2e.model.StretchMode;
import com.brinetec.key421d4c2e.model.PushNewsComponent;
import com.brinetec.key421d4c2e.model.RatingComponent;
import com.brinetec.key421d4c2e.model.SeparatorComponent;
import com.brinetec.key421d4c2e.model.SlideMenuComponent;
import com.brinetec.key421d4c2e.model.Spacing;
import com.brinetec.key421d4c2e.model.StackComponent;
import com.brinetec.key421d4c2e.model.SurveyComponent;
import com.brinetec.key421d4c2e.model.TableComponent;
import com.brinetec.key421d4c2e.model.TableRowComponent;
import com.brinetec.key421d4c2e.model.TableCellComponent;
import com.brinetec.key421d4c2e.model.TextComponent;
import com.brinetec.key421d4c2e.model.TextAlign;
import com.brinetec.key421d4c2e.model.TextInputComponent;
import com.brinetec.key421d4c2e.model.InputFormat;
import com.brinetec.key421d4c2e.model.VerticalBarComponent;
import com.brinetec.key421d4c2e.model.VerticalScrollComponent;
import com.brinetec.key421d4c2e.model.MediaStreamItem;
import com.brinetec.key421d4c2e.model.VideoSourceType;
import com.brinetec.key421d4c2e.model.Init;
import com.brinetec.key421d4c2e.model.InputTextState;
import com.brinetec.key421d4c2e.model.InterstitialState;
import com.brinetec.key421d4c2e.model.MakeCallState;
import com.brinetec.key421d4c2e.model.MediaStreamState;
import com.brinetec.key421d4c2e.model.OpenEmailState;
import com.brinetec.key421d4c2e.model.OpenUrlState;
import com.brinetec.key421d4c2e.model.PhonebookState;
import com.brinetec.key421d4c2e.model.Contact;
import com.brinetec.key421d4c2e.model.PushNewsState;
import com.brinetec.key421d4c2e.model.RssStreamState;
import com.brinetec.key421d4c2e.model.Resource;
import com.brinetec.key421d4c2e.model.SelectItemState;
import com.brinetec.key421d4c2e.model.MenuItem;
import com.brinetec.key421d4c2e.model.SendSmsState;
import com.brinetec.key421d4c2e.model.Server;
import com.brinetec.key421d4c2e.model.ShowHtmlState;
import com.brinetec.key421d4c2e.model.SlideMenuState;
import com.brinetec.key421d4c2e.model.State;
import com.brinetec.key421d4c2e.model.StateType;
import com.brinetec.key421d4c2e.model.Screen;
import com.brinetec.key421d4c2e.model.ScreenItem;
import com.brinetec.key421d4c2e.model.Layout;
import com.brinetec.key421d4c2e.model.OptionEntry;
import com.brinetec.key421d4c2e.model.AnswerSpec;
import com.brinetec.key421d4c2e.model.IntList;
import com.brinetec.key421d4c2e.model.TableEntriesState;
import com.brinetec.key421d4c2e.model.TableCol;
import com.brinetec.key421d4c2e.model.TableRow;
import com.brinetec.key421d4c2e.model.WelcomeScreen;
import com.brinetec.key421d4c2e.model.Config;
import com.brinetec.key421d4c2e.model.AppRotationMode;
import com.brinetec.key421d4c2e.model.StateRef;
import com.brinetec.key421d4c2e.model.ContactState;
import com.brinetec.key421d4c2e.model.Customization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * All parse progress lives in instance fields that the SAX callbacks share between calls, so one
 * instance follows one parse at a time. Each state start tag replaces state and frames.
 * componentCounter is never reset, so component uids keep growing across repeated readConfigState
 * calls on the same instance.
 */
public class ConfigParser extends DefaultHandler
{
	/**
	 * Values of the state element's type attribute. startElement compares against them to pick the
	 * State subclass, and toStateType maps the same strings to StateType; slidemenu and
	 * interstitial are compared as literals instead.
	 */
	private final String selectTag = "select";
	private final String displayTextTag = "displaytext";
	private final String inputTextTag = "inputtext";
	private final String contactTag = "contact";
	private final String makeCallTag = "makecall";
	private final String sendSmsTag = "sendsms";
	private final String rssStreamTag ="rssstream";
	private final String mediaStreamTag = "mediastream";
	private final String openUrlTag = "openurl";
	private final String openEmailTag = "openemail";
	private final String showHtmlTag = "showhtml";
	private final String tableEntriesTag = "tableentries";
	private final String freeLayoutTag = "freelayout";
	private final String dynamicListTag = "dynamiclist";
	private final String pushNewsTag = "pushnews";
	private final String phoneBookTag = "phonebook";

	/**
	 * readConfigState replaces this with the caller's cfg, so states parsed one at a time are
	 * appended to that config's states list.
	 */
	private Config config;						// the configuration
	/**
	 * Set to null when a state's type attribute is not recognized; the state end handler then adds
	 * nothing.
	 */
	private State state;					// the current 'state'
	private MenuItem menuItem;				// current menu item
	/**
	 * Starts at 1 and only increments, so the first component this instance builds gets uid 1, the
	 * next 2, and so on.
	 */
	private int componentCounter;		// a counter that makes all parsed components unique
	/**
	 * Set by each page start tag and appended to the DisplayTextState's pages by the matching end
	 * tag.
	 */
	private Page page;						// current display text page
	/**
	 * Opened by a row start tag; each col end tag adds a column to it, and the row end tag stores
	 * it in the TableEntriesState.
	 */
	private TableRow row;						// current table row
	/**
	 * Already in the phonebook state's contacts list when created, so the contact_* end handlers
	 * fill an object that is already listed.
	 */
	private Contact contact;
	
	/**
	 * Holds only the text seen since the last start or end tag, because both handlers clear it. An
	 * end handler therefore sees the text just before its closing tag, which for a leaf element is
	 * its whole content.
	 */
	private StringBuffer textBuffer;
	/**
	 * Says what kind of element encloses the current tag. End handlers switch on it to choose
	 * which object receives text, and isContainerState on it decides whether the component stack
	 * is used.
	 */
	private ParseState parseState;
	private InputStream input;			// the config input stream

	/**
	 * Header mode stops at the states start tag; state mode stops right after the first closing
	 * state tag.
	 */
	private ReadMode parseMode;

	/**
	 * Nesting inside a component-tree state: one unnamed frame per open c element, plus a named
	 * frame per values, valuesactions, sortvalues, sortcriteria or array-typed unknown tag. Each
	 * frame's items stack holds one slot per open item element. A slot starts as a plain Object
	 * and becomes the Component once the item's type tag ends.
	 */
	private Stack<StackFrame> frames;
	
	Component defaultComponent;

	
	/**
	 * Only stores the stream; nothing is read until collectStates, parseConfig or readConfigState
	 * runs.
	 */
	public ConfigParser(InputStream stream)
	{
		config = new Config();
		componentCounter = 1;
		textBuffer = new StringBuffer();
		parseState = ParseState.UNDEFINED_STATE;
		defaultComponent = new Component();
		
		// Remember the input byte stream
		input = stream;
	}
	
	/**
	 * Moves the shared stream forward by count bytes, so the next scan or parse starts there. An
	 * IOException is printed and swallowed, and the count InputStream.skip returns is not passed
	 * back, so the caller is not told how far the stream moved.
	 */
	public void skipBytes(long count)
	{
		try
		{
			input.skip(count);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the rest of the stream in chunks and adds a StateRef to cfg.stateRefs for each '<state
	 * ' tag whose id attribute it can match. A 100-byte tail of each buffer is carried to the
	 * front of the next one, so a tag cut by a read boundary is still seen whole. The stream is
	 * read to its end, and a read error is printed, ending the scan with the refs found so far.
	 */
	public void collectStates(Config cfg)
	{
		byte[] buf = new byte[1024];
		// Each read fills buf[100..1023] and leaves the first 100 slots for carried bytes, so it
		// asks for 1024 - 100 = 924 bytes.
		int bytesToRead = buf.length - 100;
		// The trailing space is part of the pattern, so '<states>' and similar longer names don't
		// match; a hit needs all seven bytes in a row.
		char[] tag = "<state ".toCharArray();
		int tagLength = tag.length;
		
		// On the first pass the 100-byte prefix holds no carried data; zero bytes can't match '<',
		// so it yields no hit.
		Arrays.fill(buf, (byte)0);

		try
		{
			int totalBytesRead = 0;
			// Loops until read returns -1; a short read still scans the prefix plus however many
			// bytes came in.
			for (int bytesRead = input.read(buf, 100, bytesToRead); bytesRead != -1; bytesRead = input.read(buf, 100, bytesToRead))
			{
				// Matching restarts at each pass. A tag split at the boundary is caught on the
				// next pass, because its start lies in the carried bytes that are scanned again.
				int tagIndex = 0;
				for (int i = 0; i < bytesRead + 100; ++i)
				{
					if (buf[i] == tag[tagIndex])
						++tagIndex;
					else
						tagIndex = 0;
	
					if (tagIndex == tagLength)
					{
						// buf[100] holds the stream byte at totalBytesRead, so index i sits at
						// totalBytesRead + i - 100, and i is on the tag's last byte; stepping back
						// tagLength - 1 reaches the '<'. Example: on the first pass a tag at stream
						// bytes 0..6 fills buf[100..106], i = 106, giving 0 + 106 - 100 - 7 + 1 =
						// 0.
						long posInFile = ((totalBytesRead + i) - 100) - tagLength + 1;
	
						// we just found a state tag, let's extract its id from the rest of the buffer
						byte[] temp = new byte[buf.length - i];
						// Only the bytes from the tag to the end of the buffer are searched, so
						// the id attribute has to lie in the current buffer; otherwise no StateRef
						// is made for this tag.
						System.arraycopy(buf, i, temp, 0, buf.length - i);
						
						String rest = new String(temp);
						// The lazy group stops at the first closing quote, so it takes the first
						// id="..." found after the tag.
						Pattern pattern = Pattern.compile("id=\"(.*?)\"");
		
					    Matcher matcher = pattern.matcher(rest);
					    if (matcher.find())
					    {
					    		// found the state's id
					    		String sid = matcher.group(1);
		
					    		// make sure this state was not previously declared
					    		boolean found = false;
					    		// Tags in the carried 100 bytes are scanned on two passes and give
					    		// the same offset both times. This search keeps only the first ref
					    		// for an id, which removes those repeats and also any later state
					    		// that reuses an id.
					    		for (int j = cfg.stateRefs.size() - 1; j >= 0 && !found; j--)
					    		{
					    			if (cfg.stateRefs.get(j).id.equals(sid))
					    				found = true;
					    		}
		
					    		if (!found)
					    		{
					    			StateRef ref = new StateRef();
					    			ref.offset = posInFile;
					    			ref.id = sid;
		
					    			cfg.stateRefs.add(ref);
					    		}
					    }
		
					    // we found the state, let's go back to scanning the file
					    tagIndex = 0;
					}
	
				}
				// keep the last 100 bytes at the start of the buffer before reading more data from the InputStream
				System.arraycopy(buf, bytesRead, buf, 0, 100);
	
				// Adds only newly read bytes; the offset formula subtracts the carried prefix as a
				// constant 100, so the two stay consistent.
				totalBytesRead += bytesRead;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Log.v("BrineTec", "Collected "+cfg.stateRefs.size()+" states from configuration");
	}
	
	/**
	 * Parses from the stream's position in header mode. The states start tag throws SAXException
	 * "endparsing", which is caught here and not reported, so config holds only what comes before
	 * the states section. Any other failure is printed, and the partly filled config is still
	 * returned.
	 */
	public Config parseConfig()
	{
		parseMode = ReadMode.ReadModeHeader;
		
		try
		{
			// This object is the handler, so startElement, characters and endElement below receive
			// every event of the parse.
			// Namespace-aware, so that every SAX implementation passes the tag name as localName.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(input, this);
		}
		catch (ParserConfigurationException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			// Only the stop signal thrown by the states start tag is silent; every other SAX error
			// is printed.
			if( !e.getMessage().equals("endparsing") )
			{
				System.out.println(e);
				e.printStackTrace();
			}
		}
		catch (IOException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		catch (Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}

		return config;
	}
	
	/**
	 * Parses from the current stream position into cfg and returns the state whose closing tag
	 * comes first. The end handler adds it to cfg.states before throwing "endparsing" to stop. sid
	 * is only written to the log and is never compared with the parsed id. Errors other than the
	 * stop signal log a warning and return null.
	 */
	public State readConfigState(String sid, Config cfg)
	{
		// Parse a single state from the configuration
		System.out.println("Trying to parse state "+ sid);
		
		parseMode = ReadMode.ReadModeState;
		// Makes the end handler append into the caller's config instead of the one created in the
		// constructor.
		config = cfg;
		
		try
		{
			// Namespace-aware, so that every SAX implementation passes the tag name as localName.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(input, this);
			// Reached when the document ends without a stop signal; state then holds whatever the
			// last state start tag set, possibly null.
			return state;
		}
		catch (ParserConfigurationException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			// The stop signal means a state was closed, and state now holds it.
			if( e.getMessage().equals("endparsing") )
				return state;

			System.out.println(e);
			e.printStackTrace();
		}
		catch (IOException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		catch (Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}

		Log.w("BrineTec", "readConfigState() failed to find state "+sid );

		return null;
	}
	
	/**
	 * The parse states whose content is a component tree. In them, property tags go to
	 * currentComponent and the frames stack instead of to fields of state, and c, values and item
	 * tags push and pop frames. currentComponent and the type handler cast state to
	 * FreeLayoutState whenever this returns true.
	 */
	public boolean isContainerState(ParseState ps)
	{
		return (	(ps == ParseState.IN_FREE_LAYOUT) || (ps == ParseState.IN_DYNAMIC_LIST) || (ps == ParseState.IN_PUSH_NEWS) ||
				(ps == ParseState.IN_SLIDE_MENU ) || (ps == ParseState.IN_INTERSTITIAL )
			);
	}
	
	@Override
	public void processingInstruction(String target, String data)
			throws SAXException
	{
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
	}
	
	/**
	 * The component whose properties are being read: the top frame's component when a c or named
	 * frame is open, otherwise the state's root component, for tags that come before the first c.
	 */
	public Component currentComponent()
	{
		return (frames.size() > 0 ? frames.peek().component() : ((FreeLayoutState)state).rootComponent);
	}

	/**
	 * Maps the tag name to a TagName and creates or prepares the model object that the tag opens,
	 * reading attributes only; text content waits for endElement. A name with no TagName constant
	 * makes valueOf throw IllegalArgumentException, handled in the catch. The text buffer is
	 * cleared at the end, so the element's own text starts empty.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException
	{
		try
		{
			// valueOf needs an exact match, so element names must equal the enum constant names,
			// case included; the namespace-free localName is what is compared.
			TagName tn = TagName.valueOf(localName);
			switch(tn)
			{
				case myeappconfig:
					parseState = ParseState.IN_CONFIGURATION;
					break;
					
				case init:
					config.init = new Init();
					config.init.stateId = attributes.getValue("state");
					break;
					
				case state:
					// Reads the attributes shared by all state types once, then resets the
					// component stack and picks the State subclass and its parseState from the
					// type attribute.
					String sid = attributes.getValue("id");
					String stype = attributes.getValue("type");

					String onselectaction = attributes.getValue("onselect");		// used by some state types only
					String oncancelaction = attributes.getValue("oncancel");
					String datasource = attributes.getValue("datasource");
					String showads = attributes.getValue("showads");
					
					Log.v("BrineTec", "Parsing _state "+sid+" (type "+stype+")");

					// A new stack per state, so nesting always starts at depth zero for the state
					// being read.
					frames = new Stack<StackFrame>();
					
					// Each branch sets id, type from toStateType and the onCancel action on the
					// state it just created; only some types also keep the onselect action.
					if (stype.equals(selectTag))
					{
						state = new SelectItemState();
						state.id = sid;
						state.type = toStateType(stype);
						state.onCancel = oncancelaction;

						parseState = ParseState.IN_SELECT_ITEM;
					}
					else
					if (stype.equals(displayTextTag))
					{
						state = new DisplayTextState();
						state.id = sid;
						state.type = toStateType(stype);

						state.onSelect = onselectaction;
						state.onCancel = oncancelaction;
						
						parseState = ParseState.IN_DISPLAY_TEXT;
					}
					else
					if (stype.equals(inputTextTag))
					{
						state = new InputTextState();
						state.id = sid;
						state.type = toStateType(stype);

						state.onSelect = onselectaction;
						state.onCancel = oncancelaction;

						parseState = ParseState.IN_INPUT_TEXT;
					}
					else
					if (stype.equals(contactTag))
					{
						state = new ContactState();
						state.id = sid;
						state.type = toStateType(stype);
						((ContactState)state).visibility = attributes.getValue("visibility");
						
						state.onCancel = oncancelaction;
						
						parseState = ParseState.IN_CONTACT;
					}
					else
					if (stype.equals(makeCallTag))
					{
						state = new MakeCallState();
						state.id = sid;
						state.type = toStateType(stype);

						state.onCancel = oncancelaction;

						parseState = ParseState.IN_MAKE_CALL;
					}
					else
					if (stype.equals(sendSmsTag))
					{
						state = new SendSmsState();
						state.id = sid;
						state.type = toStateType(stype);
						
						state.onCancel = oncancelaction;

						parseState = ParseState.IN_SEND_SMS;
					}
					else
					if (stype.equals(openUrlTag))
					{
						state = new OpenUrlState();
						state.id = sid;
						state.type = toStateType(stype);

						state.onCancel = oncancelaction;

						parseState = ParseState.IN_OPEN_URL;
					}
					else
					if (stype.equals(openEmailTag))
					{
						state = new OpenEmailState();
						state.id = sid;
						state.type = toStateType(stype);

						state.onCancel = oncancelaction;
						
						parseState = ParseState.IN_OPEN_EMAIL;
					}
					else
					if (stype.equals(rssStreamTag))
					{
						state = new RssStreamState();
						state.id = sid;
						state.type = toStateType(stype);

						state.onCancel = oncancelaction;
						
						parseState = ParseState.IN_RSS_STREAM;
					}
					else
					if (stype.equals(mediaStreamTag))
					{
						state = new MediaStreamState();
						state.id = sid;
						state.type = toStateType(stype);

						state.onCancel = oncancelaction;
						
						parseState = ParseState.IN_MEDIA_STREAM;
					}
					else
					if (stype.equals(showHtmlTag))
					{
						state = new ShowHtmlState();
						state.id = sid;
						state.type = toStateType(stype);
						state.onSelect = onselectaction;

						state.onCancel = oncancelaction;
						
						parseState = ParseState.IN_SHOW_HTML;
					}
					else
					if (stype.equals(tableEntriesTag))
					{
						state = new TableEntriesState();
						state.id = sid;
						state.type = toStateType(stype);
						state.onSelect = onselectaction;
						((TableEntriesState)state).rows = new ArrayList<TableRow>();

						state.onCancel = oncancelaction;
						
						parseState = ParseState.IN_TABLE_ENTRIES;
					}
					else
					if (stype.equals(freeLayoutTag))
					{
						state = new FreeLayoutState();
						state.id = sid;
						state.type = toStateType(stype);
						
						state.onCancel = oncancelaction;

						parseState = ParseState.IN_FREE_LAYOUT;
					}
					else
					if (stype.equals(dynamicListTag))
					{
						state = new DynamicListState();
						state.id = sid;
						state.type = toStateType(stype);
						
						state.onCancel = oncancelaction;

						parseState = ParseState.IN_DYNAMIC_LIST;
					}
					else
					if (stype.equals(pushNewsTag))
					{
						state = new PushNewsState();
						state.id = sid;
						state.type = toStateType(stype);
						
						state.onCancel = oncancelaction;

						parseState = ParseState.IN_PUSH_NEWS;
					}
					else
					if (stype.equals("slidemenu"))
					{
						state = new SlideMenuState();
						state.id = sid;
						state.type = toStateType(stype);
						
						state.onCancel = oncancelaction;

						parseState = ParseState.IN_SLIDE_MENU;
					}
					else
					if (stype.equals("interstitial"))
					{
						state = new InterstitialState();
						state.id = sid;
						state.type = toStateType(stype);
						
						state.onCancel = oncancelaction;
						
						((InterstitialState)state).displayMode = attributes.getValue("displaymode");
						
						parseState = ParseState.IN_INTERSTITIAL;
					}
					else
					if (stype.equals(phoneBookTag))
					{
						state = new PhonebookState();
						state.id = sid;
						state.type = toStateType(stype);
						((PhonebookState)state).items = new ArrayList<Contact>();
						
						state.onCancel = oncancelaction;

						parseState = ParseState.IN_PHONEBOOK;
					}
					else
						state = null;
	
					if( state != null )
	                {
	                    state.dataSource = datasource;
	                    // A missing or empty showads keeps the State default; "1" gives true and
	                    // any other value gives false, for example "0" or "yes".
	                    if (showads != null && (!showads.equals("")))
	                    {
	                        if (showads.equals("1"))
	                            state.showAds = true;
	                        else
	                            state.showAds = false;
	                    }
	                }
	
					break;
					
				case menu:
					// Only a select-item state gets a menu list and the menu parse state; in any
					// other state the tag does nothing, and item tags inside it are not read as
					// menu items.
					if( parseState == ParseState.IN_SELECT_ITEM )
					{
						((SelectItemState)state).menuItems = new ArrayList<MenuItem>();
						parseState = ParseState.IN_SELECT_ITEM_MENU;
					}
					break;

				case states:
					// in header mode, parsing stops once the states section starts
					if( parseMode == ReadMode.ReadModeHeader )
						throw new SAXException("endparsing");
					break;
					
				case modificationdate:
					// The attribute is whole seconds parsed as an int, so it must fit int range;
					// 1000L widens the product to long. The Calendar step and the division by 1000
					// give back the same seconds, for example 90 becomes 90000 ms and then 90. A
					// missing or non-numeric value throws NumberFormatException, which the catch
					// below logs as an unknown tag.
					long timestamp = Integer.parseInt(attributes.getValue("value")) * 1000L;
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(timestamp);
					config.modificationDate = calendar.getTimeInMillis() / 1000L;
					break;
					
					
				case welcome:
					config.welcome = new WelcomeScreen();
					config.welcome.background = attributes.getValue("background"); 
					config.welcome.text = attributes.getValue("text"); 
					config.welcome.bgColor = attributes.getValue("bgcolor"); 
					config.welcome.textColor = attributes.getValue("textcolor"); 
					
					// 0 gives FIT_INSIDE, 1 FILL and any other integer MATCH_INSIDE, for example 2
					// or -1. Text that is not an integer falls back to FIT_INSIDE, and with no
					// attribute the field keeps its default.
					if( attributes.getValue("bgstretchmode") != null )
					{
						try
						{
							int mode = Integer.parseInt(attributes.getValue("bgstretchmode"));
							if (mode == 0)
								config.welcome.bgStretchMode = StretchMode.FIT_INSIDE;
							else if (mode == 1)
								config.welcome.bgStretchMode = StretchMode.FILL;
							else
								config.welcome.bgStretchMode = StretchMode.MATCH_INSIDE;
						}
						catch( Exception e )
						{
							// parsing error: fall back to FIT_INSIDE
							config.welcome.bgStretchMode = StretchMode.FIT_INSIDE;
						}
					}
					break;
					
				case serverlist:
					config.servers = new ArrayList<Server>();
					break;
							
				case customization:
					config.customization = new Customization();
					break;
					
				case custitem:
				{
					// depending on the name, we need to do different things
					String itemname = attributes.getValue("name");
					// The name attribute picks which customization block the other attributes
					// fill; an unknown name changes nothing. config.customization is created by
					// the customization start tag, so that tag must come first. Numeric attributes
					// have no local catch, so a bad number stops this item at that point and the
					// outer catch logs it.
					if( itemname.equals("welcome") )
					{
						if( attributes.getValue("screen1duration") != null )
							config.customization.welcome.screen1Duration = Integer.parseInt(attributes.getValue("screen1duration"));
						if( attributes.getValue("screen2duration") != null )
							config.customization.welcome.screen2Duration = Integer.parseInt(attributes.getValue("screen2duration"));
						if( attributes.getValue("sound") != null )
							config.customization.welcome.sound = attributes.getValue("sound");
					}
					else
					if( itemname.equals("topbar") )
					{
						config.customization.topBar.startColor = attributes.getValue("startcolor");
						if( attributes.getValue("startcolortransparency") != null )
							config.customization.topBar.startColorTransparency = Integer.parseInt(attributes.getValue("startcolortransparency"));

						config.customization.topBar.endColor = attributes.getValue("endcolor");
						if( attributes.getValue("endcolortransparency") != null )
							config.customization.topBar.endColorTransparency = Integer.parseInt(attributes.getValue("endcolortransparency"));

						config.customization.topBar.textColor =  attributes.getValue("textcolor");
						
						if( attributes.getValue("shadowcolor") != null )
							config.customization.topBar.shadowColor = attributes.getValue("shadowcolor");
						
						// Missing or exactly "1" shows the shadow; any other value, for example
						// "0", hides it. The border, separator and halo flags below follow the
						// same rule.
						if( attributes.getValue("shadowvisibility") != null && (!attributes.getValue("shadowvisibility").equals("1")) )
							config.customization.topBar.shadowVisible = false;
						else
							config.customization.topBar.shadowVisible = true;
							
						if( attributes.getValue("height") != null )
							config.customization.topBar.height = Integer.parseInt(attributes.getValue("height"));
						
						if( attributes.getValue("bordercolor") != null )
							config.customization.topBar.borderColor = attributes.getValue("bordercolor");
						
						if( attributes.getValue("bordervisibility") != null && (!attributes.getValue("bordervisibility").equals("1")) )
							config.customization.topBar.borderVisible = false;
						else
							config.customization.topBar.borderVisible = true;

					}
					else
					if( itemname.equals("bottombar") )
					{
						config.customization.bottomBar.startColor = attributes.getValue("startcolor");
						if( attributes.getValue("startcolortransparency") != null )
							config.customization.bottomBar.startColorTransparency = Integer.parseInt(attributes.getValue("startcolortransparency"));
						
						config.customization.bottomBar.endColor = attributes.getValue("endcolor");
						if( attributes.getValue("endcolortransparency") != null )
							config.customization.bottomBar.endColorTransparency = Integer.parseInt(attributes.getValue("endcolortransparency"));
						
						config.customization.bottomBar.textColor = attributes.getValue("textcolor");
						
						if( attributes.getValue("height") != null )
							config.customization.bottomBar.height = Integer.parseInt(attributes.getValue("height"));
						
						if( attributes.getValue("separatorcolor") != null )
							config.customization.bottomBar.separatorColor = attributes.getValue("separatorcolor");
						
						if( attributes.getValue("separatorvisibility") != null && (!attributes.getValue("separatorvisibility").equals("1")) )
							config.customization.bottomBar.separatorVisible = false;
						else
							config.customization.bottomBar.separatorVisible = true;
						
						if( attributes.getValue("halovisibility") != null && (!attributes.getValue("halovisibility").equals("1")) )
							config.customization.bottomBar.haloVisible = false;
						else
							config.customization.bottomBar.haloVisible = true;
						
						if( attributes.getValue("bordercolor") != null )
							config.customization.bottomBar.borderColor = attributes.getValue("bordercolor");
						
						if( attributes.getValue("bordervisibility") != null && (!attributes.getValue("bordervisibility").equals("1")) )
							config.customization.bottomBar.borderVisible = false;
						else
							config.customization.bottomBar.borderVisible = true;
						
						if( attributes.getValue("dockitemstartcolor") != null )
							config.customization.bottomBar.dockItemStartColor = attributes.getValue("dockitemstartcolor");
						
						if( attributes.getValue("dockitemstartcolortransparency") != null )
							config.customization.bottomBar.dockItemStartColorTransparency = Integer.parseInt(attributes.getValue("dockitemstartcolortransparency"));
						
						if( attributes.getValue("dockitemendcolor") != null )
							config.customization.bottomBar.dockItemEndColor = attributes.getValue("dockitemendcolor");

						if( attributes.getValue("dockitemendcolortransparency") != null )
							config.customization.bottomBar.dockItemEndColorTransparency = Integer.parseInt(attributes.getValue("dockitemendcolortransparency"));
						
					}
					else
					if( itemname.equals("mainarea") )
					{
						config.customization.mainArea.startColor = attributes.getValue("startcolor"); 
						config.customization.mainArea.endColor = attributes.getValue("endcolor");
						config.customization.mainArea.bgImage = attributes.getValue("bgimg");
						config.customization.mainArea.textColor = attributes.getValue("textcolor");

						if( attributes.getValue("bgimgtransparency") != null )
							config.customization.mainArea.bgImageTransparency = Integer.parseInt(attributes.getValue("bgimgtransparency"));
					}
					else
					if( itemname.equals("selectitem") )
					{
						config.customization.selectItem.startColor = attributes.getValue("startcolor"); 
						if( attributes.getValue("startcolortransparency") != null )
							config.customization.selectItem.startColorTransparency = Integer.parseInt(attributes.getValue("startcolortransparency"));
						
						config.customization.selectItem.endColor = attributes.getValue("endcolor");
						if( attributes.getValue("endcolortransparency") != null )
							config.customization.selectItem.endColorTransparency = Integer.parseInt(attributes.getValue("endcolortransparency"));
						
						config.customization.selectItem.textColor = attributes.getValue("textcolor");
					}
					else
					if( itemname.equals("listitemseparator") )
					{
						if( attributes.getValue("startcolor") != null )
							config.customization.listItemSeparator.firstColor = attributes.getValue("startcolor");
						if( attributes.getValue("startcolortransparency") != null )
							config.customization.listItemSeparator.firstColorTransparency = Integer.parseInt(attributes.getValue("startcolortransparency"));
						
						if( attributes.getValue("midcolor") != null )
							config.customization.listItemSeparator.midColor = attributes.getValue("midcolor");
						if( attributes.getValue("midcolortransparency") != null )
							config.customization.listItemSeparator.midColorTransparency = Integer.parseInt(attributes.getValue("midcolortransparency"));
						
						if( attributes.getValue("endcolor") != null )
							config.customization.listItemSeparator.lastColor = attributes.getValue("endcolor");
						if( attributes.getValue("endcolortransparency") != null )
							config.customization.listItemSeparator.lastColorTransparency = Integer.parseInt(attributes.getValue("endcolortransparency"));
						
						if( attributes.getValue("height") != null )
							config.customization.listItemSeparator.height = Integer.parseInt(attributes.getValue("height"));
					}
					else
					if( itemname.equals("button") )
					{
						config.customization.button.startColor = attributes.getValue("startcolor");
						config.customization.button.endColor = attributes.getValue("endcolor");
						config.customization.button.textColor = attributes.getValue("textcolor");
						
					}
					else
					if( itemname.equals("other") )
					{
						if( attributes.getValue("pushnotifsound") != null )
							config.customization.other.pushNotifSound = attributes.getValue("pushnotifsound");
						
						// 0, 1 and 2 map to unset, forced portrait and forced landscape; any other
						// integer leaves rotationMode as it was.
						if( attributes.getValue("approtationmode") != null )
						{
							int tmod = Integer.parseInt(attributes.getValue("approtationmode"));
							if( tmod == 0 )
								config.customization.other.rotationMode = AppRotationMode.APP_ROTATION_MODE_UNSET;
							else
							if( tmod == 1 )
								config.customization.other.rotationMode = AppRotationMode.APP_ROTATION_MODE_FORCE_PORTRAIT;
							else
							if( tmod == 2 )
								config.customization.other.rotationMode = AppRotationMode.APP_ROTATION_MODE_FORCE_LANDSCAPE;
						}
						
					}
					break;
				}
					
				case resources:
					config.resources = new ArrayList<Resource>();
					break;
					
				case resource:
					// add a resource to the collection
					Resource resource = new Resource();
					// config.resources is created by the resources start tag, which must come
					// before any resource.
					resource.path = attributes.getValue("path");
					
					// Same seconds round trip as modificationdate. A missing or non-numeric
					// updated throws before the add, so that resource is left out of the list.
					long updatedMillis = Integer.parseInt(attributes.getValue("updated")) * 1000L;
					Calendar updatedCalendar = Calendar.getInstance();
					updatedCalendar.setTimeInMillis(updatedMillis);
					resource.updated = updatedCalendar.getTimeInMillis() / 1000L;
					
					config.resources.add(resource);
					break;
					
				case dock:
					config.dock = new Dock();
					
					parseState = ParseState.IN_DOCK;
					break;
					
				case dockitem:
					// Appended straight away; the caption and icon end handlers then fill the last
					// dock item while parseState is IN_DOCK_ITEM.
					DockItem dockItem = new DockItem();
					dockItem.onSelect = attributes.getValue("onselect");
					
					config.dock.items.add(dockItem);
					
					parseState = ParseState.IN_DOCK_ITEM;
					break;
					
				case paypal:
					// Only sets the mode. The merchant and account end handlers write into
					// config.paypal, and only while this mode holds.
					parseState = ParseState.IN_PAYPAL;
					break;
					
				// SURVEY ///////////////////////////////////////////////////////
				case survey:
					// Surveys are appended in document order, and every later survey tag works on
					// the last one. Integer.parseInt throws NumberFormatException on a missing or
					// non-numeric id as well, so both leave the default id. In a component tree
					// the tag is a survey component's id, which the end handler reads.
					if( isContainerState(parseState) )
						break;
					Screen survey = new Screen();
					survey.name = attributes.getValue("name");
					try
					{
						survey.index = Integer.parseInt(attributes.getValue("id"));
					}
					catch( NumberFormatException e )
					{
						// no valid id given
					}
					
					config.surveys.add(survey);
					break;
					
				case surveyconfig:
					// Survey child tags need a survey start tag before them, since they index the
					// last entry of config.surveys.
					Screen surveyconfig = config.surveys.get(config.surveys.size() - 1);
					surveyconfig.section.enabled = "1".equals(attributes.getValue("singleusage"));
					break;
					
				case surveywelcome:
					Screen surveywelcome = config.surveys.get(config.surveys.size() - 1);
					surveywelcome.section.filter.enabled = "1".equals(attributes.getValue("active"));
					break;
					
				case surveypage:
					Screen surveypage = config.surveys.get(config.surveys.size() - 1);
					// Pages are appended in order; answer, choices and page text tags then work on
					// the last page of the last survey.
					ScreenItem newPage = new ScreenItem();
					try
					{
						newPage.index = Integer.parseInt(attributes.getValue("id"));
					}
					catch( NumberFormatException e )
					{
						// no valid id given
					}
					surveypage.items.add(newPage);
					
					break;
					
				case surveypageanswer:
					Screen answer_s = config.surveys.get(config.surveys.size() - 1);
					ScreenItem answer_p = answer_s.items.get(answer_s.items.size() - 1);
					// AnswerSpec.parseAnswerType decides how the type string is read; a missing or
					// non-numeric successscore keeps the default score.
					answer_p.answer.answerType = AnswerSpec.parseAnswerType(attributes.getValue("type"));
					try
					{
						answer_p.answer.maxLength = Integer.parseInt(attributes.getValue("successscore"));
					}
					catch( NumberFormatException e )
					{
						// no valid success score given
					}
					// The literal goes first in "1".equals, so a missing attribute reads as false
					// rather than failing.
					answer_p.answer.required = "1".equals(attributes.getValue("retryuntilright"));
					answer_p.answer.expected = attributes.getValue("successtext");
					answer_p.answer.hint = attributes.getValue("errortext");
					
					break;
					
				case surveypageanswerchecktext:
					Screen answer_chktxt_s = config.surveys.get(config.surveys.size() - 1);
					ScreenItem  answer_chktxt_p = answer_chktxt_s.items.get(answer_chktxt_s.items.size() - 1);
					answer_chktxt_p.answer.selection.url = attributes.getValue("righttext");

					break;
					
				case surveypageanswercheckselection:
					Screen answer_chksel_s = config.surveys.get(config.surveys.size() - 1);
					ScreenItem  answer_chksel_p = answer_chksel_s.items.get(answer_chksel_s.items.size() - 1);
					answer_chksel_p.answer.checks.values = IntList.parseIntList(attributes.getValue("rightselection"));

					break;
					
				case surveychoices:
					Screen survey_choices_s = config.surveys.get(config.surveys.size() - 1);
					ScreenItem survey_choices_p = survey_choices_s.items.get(survey_choices_s.items.size() - 1);
					survey_choices_p.layout.layoutType = Layout.parseLayoutType(attributes.getValue("layout"));
					survey_choices_p.layout.selectionMode = Layout.parseSelectionMode(attributes.getValue("selectionmode"));
					
					break;
					
				case surveychoice:
					Screen survey_choice_s = config.surveys.get(config.surveys.size() - 1);
					ScreenItem survey_choice_p = survey_choice_s.items.get(survey_choice_s.items.size() - 1);
					// A choice with a missing or non-numeric id is still added, with the default
					// id.
					OptionEntry choice = new OptionEntry();
					try
					{
						choice.index = Integer.parseInt(attributes.getValue("id"));
					}
					catch( NumberFormatException e )
					{
						// no valid id given
					}
					choice.text = attributes.getValue("text");
					choice.value = attributes.getValue("picture");
					survey_choice_p.layout.options.add(choice);

					break;
					
				case surveyscore:
					Screen survey_score_s = config.surveys.get(config.surveys.size() - 1);
					survey_score_s.settings.filter.enabled = "1".equals(attributes.getValue("active"));

					break;
					
				case surveygoodbye:
					Screen survey_goodbye_s = config.surveys.get(config.surveys.size() - 1);
					survey_goodbye_s.settings.sort.enabled = "1".equals(attributes.getValue("active"));

					break;
					
				case surveysendcollecteddatasendtoemail:
					Screen survey_myemail_s = config.surveys.get(config.surveys.size() - 1);
					survey_myemail_s.settings.display.labels.enabled = "1".equals(attributes.getValue("active"));

					break;
				
				case c:
					// Opens a child list for the component whose item is open; the c end handler
					// pops it. Outside component-tree states the tag is ignored and frames is left
					// untouched.
					if( isContainerState(parseState) )
					{
						frames.push(new StackFrame(this) );
					}
					break;
					
				case item:
					// Inside a select-item menu, an item becomes a MenuItem built from its
					// attributes; its text and the add to the menu happen at the item end tag.
					switch(parseState)
					{
						case IN_SELECT_ITEM_MENU:
							menuItem = new MenuItem();
							menuItem.title = attributes.getValue("title");
							menuItem.icon = attributes.getValue("icon");
							menuItem.onSelect = attributes.getValue("onselect");

							parseState = ParseState.IN_SELECT_ITEM_MENU_ITEM;
							break;
						default:
							break;
					}

					// Reserves a slot on the top frame: a plain Object that the type end handler
					// replaces with the new component. An item that never gets a type keeps the
					// plain Object, which marks it as a value item when it ends.
					if( isContainerState(parseState) )
					{
						frames.peek().items.push(new Object());
					}
					break;
					
				case values:
					// The frame name tells the item end handler which list of the owning component
					// receives each item's text; valuesactions, sortvalues and sortcriteria below
					// work the same way.
					if( isContainerState(parseState) )
					{
						frames.push(new StackFrame(this, "values") );
					}
					break;
				
				case valuesactions:
					if( isContainerState(parseState) )
					{
						frames.push(new StackFrame(this, "valuesactions") );
					}
					break;
					
				case sortvalues:
					if( isContainerState(parseState) )
					{
						frames.push(new StackFrame(this, "sortvalues") );
					}
					break;
					
				case sortcriteria:
					if( isContainerState(parseState) )
					{
						frames.push(new StackFrame(this, "sortcriteria") );
					}
					break;
					
				case page:
					// type defaults to "text" and textFormat to "raw" when missing; path is read
					// only for "image" pages.
					page = new Page();
					page.type = attributes.getValue("type");
					
					if( page.type == null )
						page.type = "text";
					
					page.textFormat = attributes.getValue("textformat");
					
					if( page.textFormat == null )
						page.textFormat = "raw";
					
					if( page.type.equals("image"))
					{
						page.path = attributes.getValue("path");
					}
					break;
					
				case input:
					// Only an input-text state records the storage attribute; the input's text is
					// taken at its end tag.
					if( parseState == ParseState.IN_INPUT_TEXT )
						((InputTextState)state).storage = attributes.getValue("storage");	
					break;
					
				case row:
					// The column list is created here because each col end tag adds to it.
					row = new TableRow();
					row.cols = new ArrayList<TableCol>();
					break;
					
				case contact:
					// state is cast to PhonebookState whatever parseState is, so contact tags
					// belong inside a phonebook state.
					contact = new Contact();
					((PhonebookState)state).items.add(contact);
					break;
					
				default:
					break;
					
			}
		}
		catch(IllegalArgumentException e )
		{
			// We seem to have gotten a non-standard tag
			// So, unless we're in an array we ignore it
			Log.w("BrineTec", "UNKNOWN TAG "+localName+"." );
			
			// if we are in an array we just push this tag to the stack so we can pop it later
			String vt = attributes.getValue("vartype");
			// Only an unknown tag marked vartype="array" inside a component tree gets a named
			// frame, so item children under it become value items for the owning component.
			// endElement pops it by matching the name. A NumberFormatException from a bad number
			// in the cases above is also an IllegalArgumentException, so it lands here too and is
			// logged as an unknown tag.
			if ( isContainerState(parseState) && vt != null && vt.equals("array") )
			{
				// push this unknown tag to the stack
				Log.w("BrineTec", "Pushing unknown tag "+localName+" to array stack.");
				frames.push(new StackFrame(this, localName));
			}
		}
		
		
		// Cleared after every start tag, so an end handler sees only the text that follows the
		// last tag.
		textBuffer.setLength(0);
		
	}
	
	/**
	 * Handles each element's text, now complete in textBuffer, and closes what startElement
	 * opened: it pops frames, restores parseState, stores finished rows, pages, items and states,
	 * and copies text into the state or component field that parseState selects. Unknown tags, and
	 * NumberFormatException from any Integer.parseInt below, go to the catch and skip the rest of
	 * that element. The buffer is cleared at the end.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		try
		{
			TagName tn = TagName.valueOf(localName);

			switch(tn)
			{
				// A phonebook state gets sortItems before it is stored. In state mode the stop
				// signal is thrown after the add, so readConfigState returns the state and cfg
				// already lists it. Otherwise parsing continues with parseState back at
				// configuration level.
				case state:
					// Save the parsed state
					if( state != null )
					{
						if(state.type == StateType.STATE_PHONEBOOK)
							((PhonebookState)state).sortItems();
						
						config.states.add(state);
					}
					
					// when reading a single state, parsing stops after it
					if( parseMode == ReadMode.ReadModeState )
						throw new SAXException("endparsing");
						
					parseState = ParseState.IN_CONFIGURATION;
					break;
					
				case menu:
					// Returns from menu level to the select-item state, so later title or header
					// tags go to the state again; a menu tag elsewhere changed nothing.
					if( parseState == ParseState.IN_SELECT_ITEM_MENU )
						parseState = ParseState.IN_SELECT_ITEM;
					break;
					
				case c:
					// Pops the frame pushed by the matching start tag. Both sides test parseState,
					// so pushes and pops stay paired as long as parseState is the same at the
					// start and end of the element.
					if( isContainerState(parseState) )
						frames.pop();
					break;
					
				case values:
					if( isContainerState(parseState) )
						frames.pop();
					break;
					
				case valuesactions:
					if( isContainerState(parseState) )
						frames.pop();
					break;
					
				case sortvalues:
					if( isContainerState(parseState) )
						frames.pop();
					break;
					
				case sortcriteria:
					if( isContainerState(parseState) )
						frames.pop();
					break;
					
				case item:
					switch(parseState)
					{
						case IN_SELECT_ITEM_MENU_ITEM:
							((SelectItemState)state).menuItems.add(menuItem);
			
							parseState = ParseState.IN_SELECT_ITEM_MENU;
							menuItem = null;
							break;
						default:
							break;
					}
					
					// A top slot that is still a plain Object means the item had no type, so its
					// text is a value for the component that owns the named frame. Example: c >
					// item(type dropdownlist) > values > item "A" leaves frames [c, values]; the
					// owner is the current slot of c, the drop-down list, and "A" goes into
					// values.
					if( isContainerState(parseState) )
					{
						// an item that is not a component holds a value for the enclosing list
						if( !(frames.get(frames.size()-1).items.peek() instanceof Component) )
						{
							// fetch the component that owns this list
							Object owner;
							// With only one frame open, the owner is the state's root component
							// instead of a slot.
							if( frames.size() > 1 )
								owner = frames.get(frames.size() - 2).items.peek();
							else
								owner = ((FreeLayoutState)state).rootComponent;

							// A drop-down list takes values and valuesactions, a dynamic list
							// sortvalues and sortcriteria; a frame name that doesn't fit the
							// owner's type, or any other owner, drops the text.
							if( owner instanceof DropDownListComponent )
							{
								DropDownListComponent dropDown = ((DropDownListComponent)owner);
								if( frames.peek().name.equals("values") )
									dropDown.items.add(textBuffer.toString());
								else
									if( frames.peek().name.equals("valuesactions") )
										dropDown.itemPages.add(textBuffer.toString());
							}
							else
							if( owner instanceof DynamicListComponent )
							{
								DynamicListComponent dynamicList = ((DynamicListComponent)owner);
								if( frames.peek().name.equals("sortvalues") )
									dynamicList.sortLabels.add(textBuffer.toString());
								else
									if( frames.peek().name.equals("sortcriteria") )
										dynamicList.sortFields.add(textBuffer.toString());
							}
						}
						
						// The slot is popped whether it held a component or a value, which keeps
						// one slot per open item.
						frames.peek().items.pop();
					}
					
					break;
					
				// The pages list is created on the first page; state is cast to DisplayTextState,
				// so page tags belong in a display-text state.
				case page:
					// add the current page to the display text state
					if( ((DisplayTextState)state).pages == null )
						((DisplayTextState)state).pages = new ArrayList<Page>();
						
					// The content is the text just before </page>, trimmed by nothing, so
					// surrounding whitespace is kept.
					page.content = textBuffer.toString();
					
					((DisplayTextState)state).pages.add(page);
					
					break;
					
				case input:
					if( parseState == ParseState.IN_INPUT_TEXT )
						((InputTextState)state).input = textBuffer.toString();
					break;
					
				case row:
					((TableEntriesState)state).rows.add(row);
					row = null;
					break;
					
				case col:
					// Adds a column to the row opened by the last row start tag, with the text
					// collected since the last tag.
					TableCol col = new TableCol();
					col.text = textBuffer.toString();
					row.cols.add(col);
					break;
					
				case text:
										
					// Outside component trees the text goes to the menu item or the state field
					// chosen by parseState; other parse states ignore it here.
					switch(parseState)
					{
						case IN_SELECT_ITEM_MENU_ITEM:
							menuItem.text = textBuffer.toString();
							break;
							
						case IN_INPUT_TEXT:
							((InputTextState)state).text = textBuffer.toString();
							break;
							
						case IN_TABLE_ENTRIES:
							((TableEntriesState)state).text = textBuffer.toString();
							break;
							
						case IN_CONTACT:
							((ContactState)state).text = textBuffer.toString();
							break;
							
						case IN_SEND_SMS:
							((SendSmsState)state).text = textBuffer.toString();
							break;
							
						default:
							break;
					}

					// Inside a component tree the text goes to the current component if it is a
					// header, text, button or html component, tested in that order; other
					// component types ignore it.
					if (isContainerState(parseState) )
					{
						if( currentComponent() instanceof HeaderComponent )
							((HeaderComponent)currentComponent()).text = textBuffer.toString();
						else
							if( currentComponent() instanceof TextComponent )
								((TextComponent)currentComponent()).text = textBuffer.toString();
							else
								if( currentComponent() instanceof ButtonComponent )
									((ButtonComponent)currentComponent()).text = textBuffer.toString();
								else
									if( currentComponent() instanceof HtmlComponent )
										((HtmlComponent)currentComponent()).text = textBuffer.toString();
					}
					
					break;
					
				default:
					// we don't know what to do with this tag
					break;

				case formatversion:
					// A non-integer version goes to the catch, and formatVersion keeps its
					// previous value.
					config.formatVersion = Integer.parseInt(textBuffer.toString());
					break;
					
				case server:
					// config.servers is created by the serverlist start tag, which must come
					// before any server; each server's text is stored as its address.
					Server server = new Server();
					server.url = textBuffer.toString();
					
					config.servers.add(server);
					
					break;
					
				case paypal:
					parseState = ParseState.IN_CONFIGURATION;
					break;
					
				case merchantname:
					// PayPal fields are stored only while parseState is IN_PAYPAL, so same-named
					// tags elsewhere are ignored.
					if( parseState == ParseState.IN_PAYPAL )
						config.paypal.merchantName = textBuffer.toString();
					break;
					
				case liveappid:
					if( parseState == ParseState.IN_PAYPAL )
						config.paypal.liveAppId = textBuffer.toString();
					break;
					
				case livepaymentaccount:
					if( parseState == ParseState.IN_PAYPAL )
						config.paypal.livePaymentAccount = textBuffer.toString();
					break;
					
				case testpaymentaccount:
					if( parseState == ParseState.IN_PAYPAL )
						config.paypal.testPaymentAccount = textBuffer.toString();
					break;
					
					
				// DOCK ///////////////////////////////////////////////////////
					
				case dock:
					parseState = ParseState.IN_CONFIGURATION;
					break;
					
				case dockitem:
					parseState = ParseState.IN_DOCK;
					break;
					
				case caption:
					// The caption goes to the last dock item, the one appended by the latest
					// dockitem start tag.
					if (parseState == ParseState.IN_DOCK_ITEM)
						config.dock.items.get(config.dock.items.size()-1).caption = textBuffer.toString();
					break;

				// SURVEY ///////////////////////////////////////////////////////
				case survey:
					// In a component tree the survey text is the numeric id of the survey a
					// SurveyComponent shows; text that is not a number keeps the default. At
					// configuration level the same tag was handled in startElement, and here it
					// does nothing.
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof SurveyComponent )
						{
							try
							{
								((SurveyComponent)comp).surveyId = Integer.parseInt(textBuffer.toString());
							}
							catch( NumberFormatException e )
							{
								// no valid id given
							}
						}
					}
					
					break;
					
				case surveywelcometext:
					// The survey text tags below all write into the last survey, and the page text
					// and picture into its last page.
					Screen surveywttext = config.surveys.get(config.surveys.size() - 1);
					surveywttext.section.filter.text = textBuffer.toString();
					break;
					
				case surveypagetext:
					Screen surveytext = config.surveys.get(config.surveys.size() - 1);
					surveytext.items.get(surveytext.items.size() - 1).text.key = textBuffer.toString();
					break;
					
				case surveypagepicture:
					Screen surveypic = config.surveys.get(config.surveys.size() - 1);
					surveypic.items.get(surveypic.items.size() - 1).text.fallback = textBuffer.toString();
					break;
					
				case surveyscoretext:
					Screen surveyscore = config.surveys.get(config.surveys.size() - 1);
					surveyscore.settings.filter.field = textBuffer.toString();
					break;
					
				case surveygoodbyetext:
					Screen surveygfootext = config.surveys.get(config.surveys.size() - 1);
					surveygfootext.settings.sort.field = textBuffer.toString();
					break;
					
				case surveysendcollecteddatasendtoemail:
					config.surveys.get(config.surveys.size() - 1).settings.display.labels.text = textBuffer.toString();
					break;
					

				// COMMON STUFF
				
				case title:
					// The title goes to the state type chosen by parseState; states not listed,
					// including all component-tree states, ignore it.
					switch(parseState)
					{
						case IN_SELECT_ITEM:
							state.title = textBuffer.toString();
							break;

						case IN_DISPLAY_TEXT:
							state.title = textBuffer.toString();
							break;
							
						case IN_INPUT_TEXT:
							state.title = textBuffer.toString();
							break;
							
						case IN_TABLE_ENTRIES:
							state.title = textBuffer.toString();
							break;
							
						case IN_SHOW_HTML:
							state.title = textBuffer.toString();
							break;
							
						case IN_PHONEBOOK:
							state.title = textBuffer.toString();
							break;
							
						case IN_CONTACT:
							state.title = textBuffer.toString();
							break;
							
						default:
							break;
					}
					
					break;
					
				case icon:
					// Besides states, the icon can belong to the last dock item while
					// IN_DOCK_ITEM.
					switch(parseState)
					{
						case IN_DISPLAY_TEXT:
							state.image = textBuffer.toString();
							break;
							
						case IN_INPUT_TEXT:
							state.image = textBuffer.toString();
							break;
							
						case IN_TABLE_ENTRIES:
							state.image = textBuffer.toString();
							break;
							
						case IN_CONTACT:
							state.image = textBuffer.toString();
							break;
							
						case IN_DOCK_ITEM:
							config.dock.items.get(config.dock.items.size()-1).icon = textBuffer.toString();
							break;
							
						default:
							break;
					}
					
					break;
					
				case headerimg:
					// Inside a component tree only a HeaderComponent takes the value; otherwise it
					// goes to the listed state types, and other states ignore it. leftimg,
					// rightimg, leftclick and rightclick below follow the same rule.
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof HeaderComponent )
							((HeaderComponent)comp).headerImg = textBuffer.toString(); 				
					}
					else
					{
						switch(parseState)
						{
							case IN_SELECT_ITEM:
								((SelectItemState)state).headerImg = textBuffer.toString();
								break;
								
							case IN_CONTACT:
								((ContactState)state).headerImg = textBuffer.toString();
								break;
								
							case IN_RSS_STREAM:
								((RssStreamState)state).headerImg = textBuffer.toString();
								break;
								
							case IN_PHONEBOOK:
								((PhonebookState)state).headerImg = textBuffer.toString();
								break;
								
							case IN_SHOW_HTML:
								((ShowHtmlState)state).headerImg = textBuffer.toString();
								break;
								
							default:
								break;
						}
					}
					
					break;
					
				case leftimg:
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof HeaderComponent )
							((HeaderComponent)comp).leftImg = textBuffer.toString(); 				
						
					}
					else
					{ 
						switch(parseState)
						{
							case IN_SELECT_ITEM:
								((SelectItemState)state).leftImg = textBuffer.toString();
								break;
								
							case IN_CONTACT:
								((ContactState)state).leftImg = textBuffer.toString();
								break;
								
							case IN_RSS_STREAM:
								((RssStreamState)state).leftImg = textBuffer.toString();
								break;
								
							case IN_PHONEBOOK:
								((PhonebookState)state).leftImg = textBuffer.toString();
								break;
								
							case IN_SHOW_HTML:
								((ShowHtmlState)state).leftImg = textBuffer.toString();
								break;
								
							default:
								break;
						}
					}
					
					break;
					
				case rightimg:
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof HeaderComponent )
							((HeaderComponent)comp).rightImg = textBuffer.toString(); 				
					}
					else
					{
						switch(parseState)
						{
							case IN_SELECT_ITEM:
								((SelectItemState)state).rightImg = textBuffer.toString();
								break;
								
							case IN_CONTACT:
								((ContactState)state).rightImg = textBuffer.toString();
								break;
								
							case IN_RSS_STREAM:
								((RssStreamState)state).rightImg = textBuffer.toString();
								break;
								
							case IN_PHONEBOOK:
								((PhonebookState)state).rightImg = textBuffer.toString();
								break;
								
							case IN_SHOW_HTML:
								((ShowHtmlState)state).rightImg = textBuffer.toString();
								break;
								
							default:
								break;
						}
					}
					
					break;
					
				case leftclick:
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof HeaderComponent )
							((HeaderComponent)comp).leftClick = textBuffer.toString(); 				
					}
					else
					{
						switch(parseState)
						{
							case IN_SELECT_ITEM:
								((SelectItemState)state).leftClick = textBuffer.toString();
								break;
								
							case IN_CONTACT:
								((ContactState)state).leftClick = textBuffer.toString();
								break;
								
							case IN_RSS_STREAM:
								((RssStreamState)state).leftClick = textBuffer.toString();
								break;
								
							case IN_PHONEBOOK:
								((PhonebookState)state).leftClick = textBuffer.toString();
								break;
								
							case IN_SHOW_HTML:
								((ShowHtmlState)state).leftClick = textBuffer.toString();
								break;
								
							default:
								break;
						}
					}
					
					break;
					
				case rightclick:
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof HeaderComponent )
							((HeaderComponent)comp).rightClick = textBuffer.toString(); 				
					}
					else
					{
						switch(parseState)
						{
							case IN_SELECT_ITEM:
								((SelectItemState)state).rightClick = textBuffer.toString();
								break;
								
							case IN_CONTACT:
								((ContactState)state).rightClick = textBuffer.toString();
								break;
								
							case IN_RSS_STREAM:
								((RssStreamState)state).rightClick = textBuffer.toString();
								break;
								
							case IN_PHONEBOOK:
								((PhonebookState)state).rightClick = textBuffer.toString();
								break;
								
							case IN_SHOW_HTML:
								((ShowHtmlState)state).rightClick = textBuffer.toString();
								break;
								
							default:
								break;
						}
					}
					
					break;
					
				case type:
					// Creates the component for the open item. Its text picks the class, and any
					// unrecognized value gives a plain Container. The property end handlers reach
					// this component through currentComponent only after this handler has put it
					// in its slot.
					if(isContainerState(parseState))
					{
						// create the component for this type
						Component newComp;

						String componentType = textBuffer.toString();
						if (componentType.equals("freelayout"))
							newComp = new FreeLayoutComponent();
						else if (componentType.equals("header"))
							newComp = new HeaderComponent();
						else if (componentType.equals("footer"))
							newComp = new FooterComponent();
						else if (componentType.equals("vbar"))
							newComp = new VerticalBarComponent();
						else if (componentType.equals("hbar"))
							newComp = new HorizontalBarComponent();
						else if (componentType.equals("vscroll"))
							newComp = new VerticalScrollComponent();
						else if (componentType.equals("hscroll"))
							newComp = new HorizontalScrollComponent();
						else if (componentType.equals("text"))
							newComp = new TextComponent();
						else if (componentType.equals("textinput"))
							newComp = new TextInputComponent();
						else if (componentType.equals("button"))
							newComp = new ButtonComponent();
						else if (componentType.equals("picture"))
							newComp = new PictureComponent();
						else if (componentType.equals("table"))
							newComp = new TableComponent();
						else if (componentType.equals("tablerow"))
							newComp = new TableRowComponent();
						else if (componentType.equals("tablecell"))
							newComp = new TableCellComponent();
						else if (componentType.equals("gallery"))
							newComp = new GalleryComponent();
						else if (componentType.equals("dynamiclist"))
							newComp = new DynamicListComponent();
						else if (componentType.equals("dynamiclistitem"))
							newComp = new DynamicListItemComponent();
						else if (componentType.equals("pushnews"))
							newComp = new PushNewsComponent();
						else if (componentType.equals("slidemenu"))
							newComp = new SlideMenuComponent();
						else if (componentType.equals("interstitial"))
							newComp = new InterstitialComponent();
						else if (componentType.equals("html"))
							newComp = new HtmlComponent();
						else if (componentType.equals("dropdownlist"))
							newComp = new DropDownListComponent();
						else if (componentType.equals("datetime"))
							newComp = new DateTimeComponent();
						else if (componentType.equals("video"))
							newComp = new MediaStreamItem();
						else if (componentType.equals("audio"))
							newComp = new AudioComponent();
						else if (componentType.equals("gmap"))
							newComp = new MapComponent();
						else if (componentType.equals("events"))
							newComp = new EventsComponent();
						else if (componentType.equals("stack"))
							newComp = new StackComponent();
						else if (componentType.equals("separator"))
							newComp = new SeparatorComponent();
						else if (componentType.equals("survey"))
							newComp = new SurveyComponent();
						else if (componentType.equals("rating"))
							newComp = new RatingComponent();
						else if (componentType.equals("comments"))
							newComp = new CommentsComponent();
						else
							newComp = new Container();

						 
						// The first component of a state becomes its root and has no parent. Every
						// later one is attached as a child and put in its frame slot.
						newComp.uid = componentCounter++;

						// Either we're creating the top component for a state
						if( ((FreeLayoutState)state).rootComponent == null )
						{
							((FreeLayoutState)state).rootComponent = newComp;

							newComp.parent = null;		// top-level components have no parent
						}
						// or we attach it to its parent container
						else
						{
							// With one frame open the parent is the root; deeper, it is the
							// component in the current slot of the frame below, since each c frame
							// sits over its owner's item. Example: root > c > item(vbar) > c >
							// item(text) gives frames [c1, c2], so the text's parent is c1's
							// current slot, the vbar. The cast needs that owner to be a Container.
							Container parent;
							if( frames.size() == 1 )
								parent = (Container)((FreeLayoutState)state).rootComponent;
							else
								parent = (Container) frames.get(frames.size() - 2).items.peek();

							parent.children.add(newComp);
							
							newComp.parent = parent;

							// Replaces the plain Object, so currentComponent and the item end
							// handler now see this component.
							frames.peek().items.set(frames.peek().items.size() - 1, newComp);
						}

						newComp.screen = state;				// make this convenience back-reference to the component's state
						
					}
					break;
					
				// General component stuff
					
				case textsize:
				{
					// Text, text input and drop-down list are tested as one chain, and
					// CommentsComponent separately after it; a non-integer size goes to the catch
					// and the field keeps its value.
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof TextComponent )
							((TextComponent)comp).textSize = Integer.parseInt(textBuffer.toString());
						else
							if( comp instanceof TextInputComponent )
								((TextInputComponent)comp).textSize = Integer.parseInt(textBuffer.toString());
							else
								if( comp instanceof DropDownListComponent )
									((DropDownListComponent)comp).textSize = Integer.parseInt(textBuffer.toString());

						if( comp instanceof CommentsComponent )
							((CommentsComponent)comp).textSize = Integer.parseInt(textBuffer.toString());
					}
					break;
				}
				case textfont:
				{
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof TextComponent )
							((TextComponent)comp).textFont = textBuffer.toString();
						else
							if( comp instanceof TextInputComponent )
								((TextInputComponent)comp).textFont = textBuffer.toString();
							else
								if( comp instanceof SurveyComponent )
									((SurveyComponent)comp).textFont = textBuffer.toString();
			
								else
									if( comp instanceof CommentsComponent )
										((CommentsComponent)comp).textFont = textBuffer.toString();
					}
					break;
				}
				case textcolor:
				{
					if (isContainerState(parseState))
					{
						Component comp = currentComponent();
						
						if( comp instanceof TextComponent )
							((TextComponent)comp).textColor = textBuffer.toString();
						else
							if( comp instanceof TextInputComponent )
								((TextInputComponent)comp).textColor = textBuffer.toString();
							else
								if( comp instanceof DropDownListComponent )
									((DropDownListComponent)comp).textColor = textBuffer.toString();
								else
									if( comp instanceof SurveyComponent )
										((SurveyComponent)comp).textColor = textBuffer.toString();
									else
										if( comp instanceof CommentsComponent )
											((CommentsComponent)comp).textColor = textBuffer.toString();
					
					}
					break;
				}
				case textalign:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
			
						if( comp instanceof TextComponent )
						{
							// 0 gives LEFT, 1 CENTER and any other integer RIGHT, for example 2 or
							// 7.
							int talign = Integer.parseInt(textBuffer.toString());
							if (talign == 0)
								((TextComponent)comp).textAlign = TextAlign.LEFT;
							else
								if (talign == 1)
									((TextComponent)comp).textAlign = TextAlign.CENTER;
								else
									((TextComponent)comp).textAlign = TextAlign.RIGHT;
						}
					}
					break;
				}
				case bold:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
			
						if( comp instanceof TextComponent )
						{
							// Only the value 1 means true; 0 or 2 both give false. The italic,
							// underline, multiline, mandatory and similar flags below use the same
							// rule.
							boolean isBold = Integer.parseInt(textBuffer.toString()) == 1;
							((TextComponent)comp).bold = isBold;
						}
						else
							if( comp instanceof TextInputComponent )
							{
								boolean isBold = Integer.parseInt(textBuffer.toString()) == 1;
								((TextInputComponent)comp).bold = isBold;
							}
							else
								// drop-down list
								if( comp instanceof DropDownListComponent )
								{
									boolean isBold = Integer.parseInt(textBuffer.toString()) == 1;
									((DropDownListComponent)comp).bold = isBold;
								}
					}
					break;
				}
				case italic:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
			
						if( comp instanceof TextComponent )
						{
							boolean isItalic = Integer.parseInt(textBuffer.toString()) == 1;
							((TextComponent)comp).italic = isItalic;
						}
						else
							if( comp instanceof TextInputComponent )
							{
								boolean isItalic = Integer.parseInt(textBuffer.toString()) == 1;
								((TextInputComponent)comp).italic = isItalic;
							}
							else
								// drop-down list
								if( comp instanceof DropDownListComponent )
								{
									boolean isItalic = Integer.parseInt(textBuffer.toString()) == 1;
									((DropDownListComponent)comp).italic = isItalic;
								}
					}
					break;
				}
				case lines:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						
						if( comp instanceof TextComponent )
						{
							// Unlike most numeric tags, a bad lines value is caught here and
							// logged, and the previous line count stays.
							try
							{
								((TextComponent)comp).lines = Integer.parseInt(textBuffer.toString());
							}
							catch( NumberFormatException nfe )
							{
								// bad content for this field
								Log.e("BrineTec", "Wrong format for lines: "+textBuffer.toString() );
							}
						}
					}
					break;
				}
				case underline:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
			
						if( comp instanceof TextComponent )
						{
							boolean isUnderline = Integer.parseInt(textBuffer.toString()) == 1;
							((TextComponent)comp).underline = isUnderline;
						}
					}
					break;
				}
				case multiline:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							
							if( comp instanceof TextInputComponent )
							{
								boolean isMultiline = Integer.parseInt(textBuffer.toString()) == 1;
								((TextInputComponent)comp).multiline = isMultiline;
							}
						}
						break;
					}
				case texthidden:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						
						if( comp instanceof TextInputComponent )
						{
							if ( Integer.parseInt(textBuffer.toString()) == 1 )
								((TextInputComponent)comp).textHidden = true;
							else
								((TextInputComponent)comp).textHidden = false;
						}
					}
					break;
				}
				case mandatory:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							
							if( comp instanceof TextInputComponent )
							{
								boolean isMandatory = Integer.parseInt(textBuffer.toString()) == 1;
								((TextInputComponent)comp).mandatory = isMandatory;
							}
						}
						break;
					}
					
				case inputformat:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							
							if( comp instanceof TextInputComponent )
							{
								// The strings text, number, phone and email select the input
								// format; any other value leaves the format as it was.
								String fmtstring = textBuffer.toString();
								
								if( fmtstring.equals("text") )
									((TextInputComponent)comp).inputFormat = InputFormat.TEXT;
								else
									if( fmtstring.equals("number") )
										((TextInputComponent)comp).inputFormat = InputFormat.NUMBER;
									else
										if( fmtstring.equals("phone") )
											((TextInputComponent)comp).inputFormat = InputFormat.PHONE_NUMBER;
										else
											if( fmtstring.equals("email") )
												((TextInputComponent)comp).inputFormat = InputFormat.EMAIL_ADDRESS;
							}
						}
						break;
					}
					
				case position:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							comp.position = Integer.parseInt(textBuffer.toString());
						}
						break;
					}
					
				case childrenposition:
					{
						if( isContainerState(parseState) )
						{
							Container comp = (Container)currentComponent();
							
							if( comp instanceof Container )
							{
								comp.childrenPosition = Integer.parseInt(textBuffer.toString());
							}
						}
						break;
					}
					
				case sizeaccurate:
					{
						if( isContainerState(parseState) )
						{
							// Only the value 1 makes the size accurate; any other integer clears
							// the flag.
							int sacc = Integer.parseInt(textBuffer.toString());

							currentComponent().sizeAccurate = (sacc == 1);
						}

						break;
					}
				case width:
				{
					if( isContainerState(parseState) )
					{
						int w = Integer.parseInt(textBuffer.toString());
						
						currentComponent().width = w;
					}
					break;
				}
				case sizeunit:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						// Only the exact string "dp" selects DP; anything else, "px" for example,
						// selects percent.
						String ststring = textBuffer.toString();

						if( ststring != null && ststring.equals("dp") )
							comp.sizeUnit = SizeUnit.SIZE_UNIT_DP;
						else
							comp.sizeUnit = SizeUnit.SIZE_UNIT_PERCENT;
					}
					break;
				}
				case height:
				{
					if( isContainerState(parseState) )
					{
						int h = Integer.parseInt(textBuffer.toString());

						currentComponent().height = h;
					}
					break;
				}
				case id:
				{
					if( isContainerState(parseState) )
						currentComponent().name = textBuffer.toString();
					break;
				}
				case formname:
				{
					if( isContainerState(parseState) )
						((Container)currentComponent()).formName = textBuffer.toString();
					break;
				}
				case onselect:
				{
					if( isContainerState(parseState) )
						currentComponent().onSelect = textBuffer.toString();

					break;
				}
				case visible:
				{
					if( isContainerState(parseState) )
					{
						// The value is parsed before the type test, so a non-integer is logged
						// even for a component that keeps no visibility; only header and footer
						// components store it.
						int v = Integer.parseInt(textBuffer.toString());

						Component comp = currentComponent();
						if( comp instanceof HeaderComponent )
							((HeaderComponent)comp).visible = (v == 1);
						else
							if( comp instanceof FooterComponent )
								((FooterComponent)comp).visible = (v == 1);
					}

					break;
				}
				case bordereffect:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						
						if( comp instanceof PictureComponent )
						{
							// Only 1 sets FADING; other integers leave the border effect as it
							// was.
							int beffect = Integer.parseInt(textBuffer.toString());
							if( beffect == 1 )
								((PictureComponent)comp).borderEffect = BorderEffect.FADING;
						}
					}
					break;
				}
				case roundcorners:
				{
					if( isContainerState(parseState) )
						currentComponent().cornerRadius = Integer.parseInt(textBuffer.toString());
					break;
				}
				case stretchmode:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							if( comp instanceof PictureComponent )
							{
								try
								{
									// Same mapping as the welcome screen: 0 FIT_INSIDE, 1 FILL,
									// any other integer MATCH_INSIDE, and text that is not an
									// integer falls back to FIT_INSIDE.
									int mode = Integer.parseInt(textBuffer.toString());
									if (mode == 0)
										((PictureComponent)comp).stretchMode = StretchMode.FIT_INSIDE;
									else
										if (mode == 1)
											((PictureComponent)comp).stretchMode = StretchMode.FILL;
										else
											((PictureComponent)comp).stretchMode = StretchMode.MATCH_INSIDE;
								}
								catch( Exception e )
								{
									// parsing error: fall back to FIT_INSIDE
									((PictureComponent)comp).stretchMode = StretchMode.FIT_INSIDE;
								}
							}
						}
						break;
					}
					
				case hideifempty:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							if( comp instanceof PictureComponent )
							{
								try
								{
									// A value that is not an integer is caught and the flag keeps
									// its value; only 1 hides an empty picture.
									int hie = Integer.parseInt(textBuffer.toString());
									((PictureComponent)comp).hideIfEmpty = (hie == 1);
								}
								catch( Exception e )
								{
									// bad format
								}
							}
						}
						break;
					}

				case mode:
					{
						if( isContainerState(parseState) )
						{
							// 0 gives a date picker mode and any other integer the time mode; the
							// value is parsed before the type test.
							int datetimemode = Integer.parseInt(textBuffer.toString());

							Component comp = currentComponent();
							if( comp instanceof DateTimeComponent )
							{
								if( datetimemode == 0 )
									((DateTimeComponent)comp).mode = DateTimeMode.DATE_TIME_MODE_DATE;
								else
									((DateTimeComponent)comp).mode = DateTimeMode.DATE_TIME_MODE_TIME;
							}
						}

						break;
					}

				case bgpicture:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						if( comp instanceof FreeLayoutComponent )
						{
							((FreeLayoutComponent)comp).bgPicture = textBuffer.toString();
						}
					}
					break;
				}
				
				case headervisible:
				{
					// Written to the current state, if any, in every parse state, not only inside
					// component trees; footervisible does the same.
					int headervis = Integer.parseInt(textBuffer.toString());
					if( state != null )
						state.headerVisible = (headervis == 1);
					break;
				}
				
				case footervisible:
				{
					int footervis = Integer.parseInt(textBuffer.toString());
					if( state != null )
						state.footerVisible = footervis == 1;
					break;
				}
					
				case bgimg:
				{
					// In a component tree the image goes to the current component; otherwise to
					// the state itself.
					if( isContainerState(parseState) )
						currentComponent().backgroundImage = textBuffer.toString();
					else
						state.bgImage = textBuffer.toString();
					break;
				}
				case bgcolor:
				{
					if( isContainerState(parseState) )
						currentComponent().backgroundColor = textBuffer.toString();
					break;
				}
				case bgtransparency:
				{
					if( isContainerState(parseState) )
						currentComponent().backgroundAlpha = Integer.parseInt(textBuffer.toString());
					
					break;
				}
				
				case bordercolor:
				{
					if( isContainerState(parseState) )
						currentComponent().borderColor = textBuffer.toString();		//border color
					break;
				}
				case bordersize:
				{
					if( isContainerState(parseState) )
						currentComponent().borderWidth = Integer.parseInt(textBuffer.toString()); //border size
					break;
				}
				case showsearchbox:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							if( comp instanceof DynamicListComponent )
							{
								if( Integer.parseInt(textBuffer.toString()) == 1 )
									((DynamicListComponent)comp).searchEnabled = true;
								else
									((DynamicListComponent)comp).searchEnabled = false;
							}
						}
						break;
					}
				case showsortbutton:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							if( comp instanceof DynamicListComponent )
							{
								if( Integer.parseInt(textBuffer.toString()) == 1 )
									((DynamicListComponent)comp).sortEnabled = true;
								else
									((DynamicListComponent)comp).sortEnabled = false;
							}
						}
						break;
					}

				case sourcemode:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							if( comp instanceof MediaStreamItem )
							{
								// 0 selects a URL source and any other integer a file source;
								// audio components use the same rule.
								if( Integer.parseInt(textBuffer.toString()) == 0 )
									((MediaStreamItem)comp).sourceType = VideoSourceType.VIDEO_SOURCE_URL;
								else
									((MediaStreamItem)comp).sourceType = VideoSourceType.VIDEO_SOURCE_FILE;
							}
							else
								if( comp instanceof AudioComponent )
								{
									if( Integer.parseInt(textBuffer.toString()) == 0 )
										((AudioComponent)comp).sourceMode = AudioSourceMode.AUDIO_SOURCE_URL;
									else
										((AudioComponent)comp).sourceMode = AudioSourceMode.AUDIO_SOURCE_FILE;
								}
						}
						break;
					}

				case phonenumber:
					{
						// Only make-call and send-SMS states keep a phone number; elsewhere it is
						// dropped.
						switch(parseState)
						{
							case IN_MAKE_CALL:
								((MakeCallState)state).number = textBuffer.toString();
								break;
								
							case IN_SEND_SMS:
								((SendSmsState)state).number = textBuffer.toString();
								break;
								
							default:
								break;
						}
						break;
					}
					
				case url:
				{
					if( isContainerState(parseState) )
					{
						// In a component tree the url goes to an html, video, audio or map
						// component. Otherwise it goes to the state types listed below, and others
						// ignore it.
						Component comp = currentComponent();
						if( comp instanceof HtmlComponent )
							((HtmlComponent)comp).url = textBuffer.toString();
						else
							if( comp instanceof MediaStreamItem )
								((MediaStreamItem)comp).path = textBuffer.toString();
							else
								if( comp instanceof AudioComponent )
									((AudioComponent)comp).source = textBuffer.toString();
								else
									if( comp instanceof MapComponent )
										((MapComponent)comp).url = textBuffer.toString();
					}
					else
					{
						// the url belongs to the current state
						switch(parseState)
						{
							case IN_OPEN_URL:
								((OpenUrlState)state).url = textBuffer.toString();
								break;
								
							case IN_SHOW_HTML:
								((ShowHtmlState)state).url = textBuffer.toString();
								break;
								
							case IN_RSS_STREAM:
								((RssStreamState)state).url = textBuffer.toString();
								break;
								
							case IN_MEDIA_STREAM:
								((MediaStreamState)state).url = textBuffer.toString();
								break;
								
							default:
								break;
						}
					}
					break;
				}
				
					
				case destination:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						if( comp instanceof MapComponent )
							((MapComponent)comp).destination = textBuffer.toString();
					}
					break;
				}
				
				case to:
					{
						switch(parseState)
						{
							case IN_OPEN_EMAIL:
								((OpenEmailState)state).to = textBuffer.toString();
								break;
								
							default:
								break;
						}
						
						break;
					}
					
				case subject:
					{
						switch(parseState)
						{
							case IN_OPEN_EMAIL:
								((OpenEmailState)state).subject = textBuffer.toString();
								break;
								
							default:
								break;
						}
						
						break;
					}
					
				case body:
					{
						// Subject and to are handled the same way: stored only while parseState is
						// IN_OPEN_EMAIL.
						if( parseState == ParseState.IN_OPEN_EMAIL)
						{
							((OpenEmailState)state).body = textBuffer.toString();
						}
						
						break;
					}
					
					
				// Written to state as a ShowHtmlState whatever parseState is, so html tags belong
				// in a show-html state.
				case html:
					{
					((ShowHtmlState)state).html = textBuffer.toString();
					break;
					}
					
				case youtubeid:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						if( comp instanceof MediaStreamItem )
							((MediaStreamItem)comp).youtubeId = textBuffer.toString();
					}
					break;
				}
				case showprogress:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						if( comp instanceof AudioComponent )
						{
							int showprog = Integer.parseInt(textBuffer.toString());
							((AudioComponent)comp).showSeekBar = showprog == 1;
						}
					}
					break;
				}
				case showtime:
					{
						if( isContainerState(parseState) )
						{
							Component comp = currentComponent();
							if( comp instanceof AudioComponent )
							{
								int showtime = Integer.parseInt(textBuffer.toString());
								((AudioComponent)comp).showPosition = showtime == 1;
							}
						}
						break;
					}
				case autoplay:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						if( comp instanceof AudioComponent )
						{
							int autoplay = Integer.parseInt(textBuffer.toString());
							((AudioComponent)comp).autoStart = autoplay == 1;
						}
					}
					break;
				}
					
				case mainpicture:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();
						if( comp instanceof CommentsComponent )
						{
							((CommentsComponent)comp).mainPicture = textBuffer.toString();
						}
					}
					break;
				}
				case socialkeystring:
					{
						// Unlike most property tags, this and the rating picture tags call
						// currentComponent without testing isContainerState.
						Component comp = currentComponent();
						if( comp instanceof RatingComponent )
						{
							((RatingComponent)comp).socialKey = textBuffer.toString();
						}
						else
							if( comp instanceof CommentsComponent )
							{
								((CommentsComponent)comp).socialKey = textBuffer.toString();
							}
						break;
					}
				case onpicture:
				{
					if( currentComponent() instanceof RatingComponent )
						((RatingComponent)currentComponent()).onPicture = textBuffer.toString();
					break;
				}
				case offpicture:
				{
					if( currentComponent() instanceof RatingComponent )
						((RatingComponent)currentComponent()).offPicture = textBuffer.toString();
					break;
				}
					
				case showlr:
				{
					if( isContainerState(parseState) )
					{
						// The cast comes before the type test, so these gallery tags are read as
						// belonging to a GalleryComponent.
						GalleryComponent comp = (GalleryComponent)currentComponent();

						if( comp instanceof GalleryComponent )
							comp.showLeftRight = (Integer.parseInt(textBuffer.toString()) == 1);
					}

					break;
				}
				case autoscroll:
				{
					if( isContainerState(parseState) )
					{
						GalleryComponent comp = (GalleryComponent)currentComponent();

						if( comp instanceof GalleryComponent )
							comp.autoScroll = (Integer.parseInt(textBuffer.toString()) == 1);
					}
					break;
				}
				case scrollpause:
				{
					if( isContainerState(parseState) )
					{
						GalleryComponent comp = (GalleryComponent)currentComponent();

						if( comp instanceof GalleryComponent )
							comp.scrollPause = Integer.parseInt(textBuffer.toString());
					}
					break;
				}
				case datasource:
				{
					if( isContainerState(parseState) )
					{
						// The component's data source, separate from the state-level datasource
						// attribute read in startElement.
						Component comp = currentComponent();
						if( comp instanceof HorizontalScrollComponent )
							((HorizontalScrollComponent)comp).dataSource = textBuffer.toString();
						else
							if( comp instanceof VerticalScrollComponent )
								((VerticalScrollComponent)comp).dataSource = textBuffer.toString();
							else
								if( comp instanceof GalleryComponent )
									((GalleryComponent)comp).dataSource = textBuffer.toString();
					}

					break;
				}
					
				case spacing:
				{
					if( isContainerState(parseState) )
					{
						Component comp = currentComponent();

						// An empty value is skipped and leaves margin and padding unchanged.
						String spacing = textBuffer.toString();
						if( !spacing.equals("") )
						{
							// parse the eight values separated by ';'
							String[] vals = spacing.split(";");
							// Exactly eight values are needed: "1;2;3;4;5;6;7;8" gives margin
							// (1,2,3,4) and padding (5,6,7,8). split drops trailing empty strings,
							// so "1;2;3;4;5;6;7;" yields seven values and is ignored.
							if( vals.length == 8 )
							{
								try
								{
									// Margin is assigned before the padding values are parsed, so
									// a bad value among the last four leaves the new margin with
									// the old padding.
									comp.margins = new Spacing(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]), Integer.parseInt(vals[2]), Integer.parseInt(vals[3]));
									comp.padding = new Spacing(Integer.parseInt(vals[4]), Integer.parseInt(vals[5]), Integer.parseInt(vals[6]), Integer.parseInt(vals[7]));
								}
								catch( NumberFormatException e )
								{
									// bad format!
									Log.e("BrineTec", "Wrong format somewhere in spacing values");
								}
							}
						}
					}
					break;
				}
				
				// elements of a phonebook contact
				case contact_firstname:
					// The contact fields are written to the contact created by the last contact
					// start tag.
					contact.firstName = textBuffer.toString();
					break;
					
				case contact_lastname:
					contact.lastName = textBuffer.toString();
					break;
					
				case contact_company:
					contact.company = textBuffer.toString();
					break;
					
				case contact_position:
					contact.position = textBuffer.toString();
					break;
					
				case contact_main_phone:
					contact.mainPhone = textBuffer.toString();
					break;
					
				case contact_secondary_phone:
					contact.secondaryPhone = textBuffer.toString();
					break;
					
				case contact_email:
					contact.email = textBuffer.toString();
					break;
					
				case contact_notes:
					contact.notes = textBuffer.toString();
					break;
					
				case picture:
					// In a phonebook state the picture belongs to the current contact. In a
					// component tree it goes to a picture component, or to a comments component's
					// main picture.
					if( parseState == ParseState.IN_PHONEBOOK )
						contact.picture = textBuffer.toString();
					else
						if( isContainerState(parseState) )
						{
							if( currentComponent() instanceof PictureComponent )
								((PictureComponent)currentComponent()).picture = textBuffer.toString();
							else if( currentComponent() instanceof CommentsComponent )
								((CommentsComponent)currentComponent()).mainPicture = textBuffer.toString();
						}
					break;
			}

		}
		catch(IllegalArgumentException e )
		{
			// An unknown tag that was pushed to the array stack is popped here
			Log.w("BrineTec", "Poping unknown tag "+localName+"." );
			
			// Pops only when the top frame has this exact name, so an unknown tag pushed without
			// vartype array leaves the stack alone. A NumberFormatException from a known tag also
			// arrives here; its name is not one of the frame names, so nothing is popped.
			if( isContainerState(parseState) )
				if( frames.size() > 0 )
					if( frames.peek().name.equals(localName) )
					{
						Log.w("BrineTec", "Poping unknown tag "+localName+" from array stack.");
						frames.pop();
					}
		}
		
		// Cleared after every end tag, so text between siblings is not added to the next element's
		// value.
		textBuffer.setLength(0);
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	{
		// SAX may deliver one text node in several calls, so chunks are appended rather than
		// assigned.
		if( textBuffer != null )
			textBuffer.append(ch, start, length);
	}
	
	protected StateType toStateType(String stype)
	{
		// Compares stype with each known type string in turn and returns the first match; any
		// other value gives STATE_UNKNOWN. stype must not be null because equals is called on it.
		return (stype.equals(selectTag)) ? StateType.STATE_SELECT_ITEM :
			(stype.equals(freeLayoutTag)) ? StateType.STATE_FREE_LAYOUT :
				(stype.equals(dynamicListTag)) ? StateType.STATE_DYNAMIC_LIST :
					(stype.equals(pushNewsTag)) ? StateType.STATE_PUSH_NEWS :
						(stype.equals("slidemenu")) ? StateType.STATE_SLIDE_MENU :
							(stype.equals("interstitial")) ? StateType.STATE_INTERSTITIAL :
		    (stype.equals(contactTag)) ? StateType.STATE_CONTACT :
		      (stype.equals(makeCallTag)) ? StateType.STATE_MAKE_CALL :
		        (stype.equals(openUrlTag)) ? StateType.STATE_OPEN_URL :
		          (stype.equals(sendSmsTag)) ? StateType.STATE_SEND_SMS :
		            (stype.equals(rssStreamTag)) ? StateType.STATE_RSS_STREAM :
		              (stype.equals(mediaStreamTag)) ? StateType.STATE_MEDIA_STREAM :
		              (stype.equals(openEmailTag)) ? StateType.STATE_OPEN_EMAIL :
		               (stype.equals(showHtmlTag)) ? StateType.STATE_SHOW_HTML :
		              (stype.equals(tableEntriesTag)) ? StateType.STATE_TABLE_ENTRIES :
	                    (stype.equals(phoneBookTag)) ? StateType.STATE_PHONEBOOK :
	                    	(stype.equals(displayTextTag)) ? StateType.STATE_DISPLAY_TEXT :
	                    		(stype.equals(inputTextTag)) ? StateType.STATE_INPUT_TEXT :
			                      				StateType.STATE_UNKNOWN;
	}


}
